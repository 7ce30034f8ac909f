/*
 * Handles the submit action for an email: it checks the address remotely, sends analytics and
 * tells the caller which route to open next. handleLoginButtonClick drives the sequence and calls
 * requestValidateEmail, which turns the callback-based AuthCmValidateEmailTask into a suspending
 * call through RequestMusicManager. The returned flag picks the analytics event and is also passed
 * into the password route. Any failure is turned into repository text by getErrorMsgFromException.
 */
package com.fenrofen.domain.usecase.email

import android.os.Bundle

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask
import com.alrarix.models.exceptions.CustomNetworkException
import com.alrarix.requestmanager.RequestTask
import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.email.EmailButtonClickUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class EmailButtonClickUseCaseImpl
@Inject
constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val task: AuthCmValidateEmailTask,
    private val requestMusicManager: RequestMusicManager,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : EmailButtonClickUseCase {
    companion object {
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
        @VisibleForTesting
        const val GENERIC_ERROR_KEY = "alert_title_offline_content"
    }

    // The event name follows the validation result: true sends "pre_signup" and false sends
    // "pre_login", both with the same entrance and step parameters.
    private fun sendNewAnalytic(isAvailable: Boolean) {
        val event: String =
            if (isAvailable) "pre_signup"
            else "pre_login"
        val stats = Bundle()
        stats.putString("entrance_method", "email")
        stats.putString("step", "step 01 - insert email")
        firebaseEngagementUseCase.sendEvent(event, stats)
    }

    // A CustomNetworkException gets the disconnected text; every other throwable falls back to the
    // generic message.
    override fun getErrorMsgFromException(throwable: Throwable): String {
        return if (throwable is CustomNetworkException) apaRepository.getApaText(DISCONNECTED_MESSAGE)
        else apaRepository.getApaText(GENERIC_ERROR_KEY)
    }

    override fun handleLoginButtonClick(email: String, countryCode: String): Flow<Status<String>> =
        flow {
            // Loading is emitted first, followed by exactly one Navigate or Error.
            emit(Status.Loading)
            try {
                val isAvailable = requestValidateEmail(email, countryCode)
                firebaseEngagementUseCase.sendEventLogin("correo electronico")
                sendNewAnalytic(isAvailable)
                val emailRoute = OnBoardingScreens.Password.createRoute(email, isAvailable)
                emit(Status.Navigate(emailRoute))
            } catch (e: Exception) {
                emit(Status.Error(message = getErrorMsgFromException(e)))
            }
        }

    // Suspends until the task reports back, then returns its Boolean or rethrows the reported
    // error.
    override suspend fun requestValidateEmail(email: String, countryCode: String): Boolean {
        return suspendCoroutine { cont ->
            task.email = email
            task.country = countryCode
            task.onRequestSuccess = RequestTask.OnRequestListenerSuccess<Boolean> { isAvailable ->
                cont.resume(isAvailable)
            }
            task.onRequestFailed = RequestTask.OnRequestListenerFailed<Throwable> { err -> cont.resumeWithException(err) }
            // The same injected task object is reconfigured on each call. Its listeners are set
            // before it is enqueued, so a result cannot arrive before there is a handler for it.
            requestMusicManager.addRequest(task)
        }
    }
}
