package com.fenrofen.domain.usecase.common

import android.content.Context
import com.alrarix.managers.ApaManager
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.User
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent

/**
 * Where the onboarding goes on after a login, as the splash decides it: a new account to the
 * demographics, an account that has not picked its artists to the artist picker, others home.
 */
class NavigationOnBoardingUseCase(private val context: Context) {
    fun nextStep(newAccount: Boolean): NavigateOnBoardingFlowEvent = when {
        newAccount -> NavigateOnBoardingFlowEvent.DEMOGRAPHICS
        !User.loadSharedPreference(context).hasOnBoarding() && ApaManager.getInstance().metadata.autoPlaylistConfig.isEnabled
                && !DiskUtility.getInstance().getValueDataStorage(context, ARTISTS_DONE, false) -> NavigateOnBoardingFlowEvent.ARTISTS
        else -> NavigateOnBoardingFlowEvent.HOME
    }

    companion object {
        /** Set once the artist picker was skipped or done, so that it does not come back. */
        const val ARTISTS_DONE = "profile_onboarding_splash"
    }
}
