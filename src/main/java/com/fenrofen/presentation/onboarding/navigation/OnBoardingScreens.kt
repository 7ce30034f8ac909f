/*
 * Names every onboarding route as one object, with builders for the routes that carry arguments.
 * The brace patterns are what the NavHost registers. createRoute fills those patterns, and the
 * screens' view models read the same argument names from SavedStateHandle.
 */
package com.fenrofen.presentation.onboarding.navigation

import android.net.Uri
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.presentation.onboarding.OnBoardingActivity

/** The routes of the onboarding, with the arguments their screens read. */
sealed class OnBoardingScreens(val route: String) {
    object Landing : OnBoardingScreens(OnBoardingActivity.ROUTE_LANDING)
    object Email : OnBoardingScreens("email")
    /**
     * isAvailable travels as the text true or false and is parsed back with toBoolean.
     */
    object Password : OnBoardingScreens("password/{email}/{isAvailable}") {
        /**
         * The e-mail is URI-encoded so characters such as slash or plus cannot break the path
         * segment.
         */
        fun createRoute(email: String, isAvailable: Boolean) = "password/${Uri.encode(email)}/$isAvailable"
    }
    object Recover : OnBoardingScreens("recover/{email}") {
        fun createRoute(email: String) = "recover/${Uri.encode(email)}"
    }
    object LegalInformation : OnBoardingScreens("legal/{type}") {
        fun createRoute(type: TypeLegalInformation) = "legal/${type.name}"

        /** The page of a link of the terms notice. */
        fun routeOfLink(link: String) = createRoute(if (link == "isTerms") TypeLegalInformation.TERMS_CONDITIONS else TypeLegalInformation.PRIVACY_POLIES)
    }
    object Mobile : OnBoardingScreens("mobile")
    object SmsCode : OnBoardingScreens("sms/{msisdn}") {
        /**
         * msisdn is not encoded; it is placed in the path as given.
         */
        fun createRoute(msisdn: String) = "sms/$msisdn"
    }
    object Demographics : OnBoardingScreens(OnBoardingActivity.ROUTE_DEMOGRAPHICS)
    object Artists : OnBoardingScreens(OnBoardingActivity.ROUTE_ARTISTS)
}
