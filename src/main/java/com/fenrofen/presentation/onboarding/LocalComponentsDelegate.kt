/*
 * Lets onboarding screens show snackbars through a delegate that the host hands down as a
 * composition local.
 */
package com.fenrofen.presentation.onboarding

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.staticCompositionLocalOf
import com.fenrofen.utils.SnackbarState

/** What the onboarding host offers its screens: its snackbar. */
class ComponentsDelegate(private val snackbarHostState: SnackbarHostState) {
    /**
     * Suspends until the snackbar leaves the screen, so a caller inside a LaunchedEffect waits for
     * it.
     */
    suspend fun showSnackbar(state: SnackbarState, message: String) {
        snackbarHostState.showSnackbar(message)
    }
}

/**
 * There is no default, so reading it outside a provider throws; OnBoardingActivity provides it
 * around the whole navigation graph.
 */
val LocalComponentsDelegate = staticCompositionLocalOf<ComponentsDelegate> { error("no onboarding host") }
