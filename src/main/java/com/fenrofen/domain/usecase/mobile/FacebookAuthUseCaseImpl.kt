/*
 * Runs the Facebook sign-in as a one-shot flow. It waits for the repository's login, records the
 * login for analytics and engagement, and then emits either where the onboarding goes next or an
 * error text.
 */
package com.fenrofen.domain.usecase.mobile

import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.FacebookException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.onboarding.FacebookRepository
import com.fenrofen.domain.mobile.FacebookAuthUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class FacebookAuthUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val facebookRepository: FacebookRepository,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
    private val firebaseUseCase: FirebaseEngagementUseCase,
    private val engagementUseCase: EngagementUseCase
) : FacebookAuthUseCase {
    /** A sign-in that Facebook cancels or refuses ends on the Facebook error text. No loader: the SDK's screens are in front. */
    override fun login(owner: ActivityResultRegistryOwner) = flow {
        try {
            // This suspends while the SDK's screens are shown, and the result's isLogin flag
            // decides the next step.
            val req = facebookRepository.login(owner)
            firebaseUseCase.sendEventLogin("facebook")
            engagementUseCase.onLoginSuccess("facebook")
            // If isLogin is false, nextStep(true) returns DEMOGRAPHICS; if it is true,
            // nextStep(false) chooses between ARTISTS and HOME.
            emit(Status.Success(navigationOnBoardingUseCase.nextStep(!req.isLogin)))
        } catch (e: FacebookException) {
            emit(Status.Error(apaMetaDataRepository.getApaText("facebook_login_error")))
        } catch (e: Exception) {
            emit(Status.Error(apaMetaDataRepository.getErrorText(e)))
        }
    }
}
