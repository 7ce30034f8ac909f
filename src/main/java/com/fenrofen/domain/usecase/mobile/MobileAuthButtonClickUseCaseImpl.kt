/*
 * Handles the phone step's button as a flow that emits Loading first. It then emits either
 * navigation to the SMS-code screen for the full number or an error text.
 */
package com.fenrofen.domain.usecase.mobile

import com.draralor.imk.model.Store
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.domain.sms.SmsCodeUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class MobileAuthButtonClickUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val smsCodeUseCase: SmsCodeUseCase,
    private val smsCodeErrorHandlerUC: SmsCodeErrorHandlerUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : MobileAuthButtonClickUseCase {
    /** The number is sent with the country's calling code first. */
    override fun handleButtonClick(number: String, countryCode: String) = flow {
        emit(Status.Loading)
        try {
            // If getCountryCodeNum returns 57 and the user typed 3001234567, msisdn becomes
            // 573001234567, and that same string goes both to the server and into the code
            // screen's route.
            val msisdn = "${Store.getCountryCodeNum(countryCode)}$number"
            smsCodeUseCase.sendCode(msisdn)
            // This is sent only after the code request succeeds, so a failure skips both this
            // event and the navigation.
            firebaseEngagementUseCase.sendEventLogin("celular")
            emit(Status.Navigate(OnBoardingScreens.SmsCode.createRoute(msisdn)))
        } catch (e: Exception) {
            emit(Status.Error(smsCodeErrorHandlerUC.getErrorMessage(e)))
        }
    }
}
