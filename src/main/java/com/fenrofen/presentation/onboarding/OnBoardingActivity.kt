/*
 * Hosts the onboarding as one Compose navigation graph whose start route comes from the launching
 * intent. Every screen receives the same back and navigate lambdas over one NavController. Screens
 * build route strings themselves, and the host only pushes or pops them. A ComponentsDelegate
 * wrapping the scaffold's snackbar host is provided to all routes, which is how step screens
 * report errors. The screens' view models come from Hilt through the base class's factory.
 */
package com.fenrofen.presentation.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.presentation.artists.presentation.ArtistSelectorScreen
import com.fenrofen.presentation.demographics.DemographicsScreen
import com.fenrofen.presentation.onboarding.email.EmailScreen
import com.fenrofen.presentation.onboarding.legal_information.LegalInformationScreen
import com.fenrofen.presentation.onboarding.mobile.MobileAuthScreen
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.presentation.onboarding.password.PasswordScreen
import com.fenrofen.presentation.onboarding.recover.RecoverScreen
import com.fenrofen.presentation.onboarding.sms.SmsCodeScreen
import com.fenrofen.presentation.onboarding.welcome.WelcomeScreen
import com.fenrofen.ui.theme.CmsTheme

/**
 * The onboarding host: the landing (sign in or sign up by e-mail, mobile number or Facebook), the
 * e-mail, password and SMS-code steps with their recovery and legal pages, the demographics form
 * and the artist picker, as routes of one navigation graph; the splash picks the start route.
 */
class OnBoardingActivity : Hilt_OnBoardingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to the landing route; any route given must be one of the
        // composable routes declared below.
        val start = intent.getStringExtra(EXTRA_ROUTE) ?: ROUTE_LANDING
        setContent {
            CmsTheme {
                val navController = rememberNavController()
                // remember keeps a single host state across recompositions, so a snackbar being
                // shown is not lost.
                val snackbarHostState = remember { SnackbarHostState() }
                // The Boolean that popBackStack returns is dropped, so the lambda fits the () ->
                // Unit that screens expect.
                val back: () -> Unit = { navController.popBackStack() }
                val navigate: (String) -> Unit = { navController.navigate(it) }
                val context = LocalContext.current
                // The delegate is remembered, so every recomposition provides the same instance
                // wrapping the same host state.
                CompositionLocalProvider(LocalComponentsDelegate provides remember { ComponentsDelegate(snackbarHostState) }) {
                    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) {
                        // startDestination is only used when the graph is first built from the
                        // start value read in onCreate.
                        NavHost(navController = navController, startDestination = start) {
                            composable(OnBoardingScreens.Landing.route) { WelcomeScreen(navigate) }
                            composable(OnBoardingScreens.Email.route) { EmailScreen(back, navigate) }
                            composable(OnBoardingScreens.Password.route) {
                                // The legal and recover links share the single navigate lambda, so
                                // the password screen passes complete route strings.
                                PasswordScreen(navigateToLegalInformationScreen = navigate, onBack = back, navigateToRecoverScreen = navigate)
                            }
                            composable(OnBoardingScreens.Recover.route) { RecoverScreen(back) }
                            composable(OnBoardingScreens.LegalInformation.route) { LegalInformationScreen(back) }
                            composable(OnBoardingScreens.Mobile.route) { MobileAuthScreen(back, navigate) }
                            composable(OnBoardingScreens.SmsCode.route) { SmsCodeScreen(back) }
                            composable(OnBoardingScreens.Demographics.route) { DemographicsScreen() }
                            composable(OnBoardingScreens.Artists.route) {
                                // hiltViewModel here is scoped to this back stack entry; the
                                // picker's result event goes to handleResultNavigation with the
                                // composition's context.
                                ArtistSelectorScreen(hiltViewModel()) { handleResultNavigation(it.event, context) }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Key of the start route in the launching intent.
         */
        const val EXTRA_ROUTE = "route"
        const val EXTRA_COUNTRY = "country"
        const val ROUTE_LANDING = "landing"
        const val ROUTE_DEMOGRAPHICS = "demographics"
        const val ROUTE_ARTISTS = "artists"

        @JvmStatic
        fun intent(context: Context, route: String) = Intent(context, OnBoardingActivity::class.java).putExtra(EXTRA_ROUTE, route)
    }
}
