package com.fenrofen.entity.common

import android.content.Context
import android.content.Intent
import com.draralor.imk.application.MyApplication
import com.fenrofen.presentation.onboarding.OnBoardingActivity
import com.fenrofen.utils.finishActivity

/** Where the onboarding goes on after a sign-in or a step. */
enum class NavigateOnBoardingFlowEvent { HOME, DEMOGRAPHICS, ARTISTS }

/** Opens the screen of the event and leaves the onboarding screen. */
fun handleResultNavigation(event: NavigateOnBoardingFlowEvent, context: Context) {
    context.startActivity(
        when (event) {
            NavigateOnBoardingFlowEvent.HOME -> Intent(context, MyApplication.getResponsiveClass())
            NavigateOnBoardingFlowEvent.DEMOGRAPHICS -> OnBoardingActivity.intent(context, OnBoardingActivity.ROUTE_DEMOGRAPHICS)
            NavigateOnBoardingFlowEvent.ARTISTS -> OnBoardingActivity.intent(context, OnBoardingActivity.ROUTE_ARTISTS)
        }
    )
    context.finishActivity()
}
