package com.fenrofen.presentation.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.draralor.imk.lib.R

/**
 * The onboarding host: the landing (sign in or sign up), the demographics form and the artist
 * picker, as routes of one navigation graph; the splash picks the start route.
 */
class OnBoardingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val start = intent.getStringExtra(EXTRA_ROUTE) ?: ROUTE_LANDING
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = start) {
                    composable(ROUTE_LANDING) { Step(stringResource(R.string.onboarding_landing)) }
                    composable(ROUTE_DEMOGRAPHICS) { Step(stringResource(R.string.onboarding_demographics)) }
                    composable(ROUTE_ARTISTS) { Step(stringResource(R.string.onboarding_artists)) }
                }
            }
        }
    }

    @Composable
    private fun Step(title: String) {
        Column(Modifier.fillMaxSize().padding(24.dp)) {
            Text(title, style = MaterialTheme.typography.h5)
        }
    }

    companion object {
        const val EXTRA_ROUTE = "route"
        const val EXTRA_COUNTRY = "country"
        const val ROUTE_LANDING = "landing"
        const val ROUTE_DEMOGRAPHICS = "demographics"
        const val ROUTE_ARTISTS = "artists"

        @JvmStatic
        fun intent(context: Context, route: String) = Intent(context, OnBoardingActivity::class.java).putExtra(EXTRA_ROUTE, route)
    }
}
