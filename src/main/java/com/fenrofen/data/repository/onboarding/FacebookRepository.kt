/*
 * Logs in with Facebook in two steps that run in order. First it suspends until the Facebook SDK's
 * callback gives an access token or fails. Then it sends that token to the app's server with the
 * login task and hands the answer to LoginDataUseCaseImpl.saveLoginData. A cancel or error in the
 * first step throws, so the server is not called.
 */
package com.fenrofen.data.repository.onboarding

import androidx.activity.result.ActivityResultRegistryOwner
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByFacebookTask
import com.alrarix.repository.LoginDataRepository
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.fenrofen.data.request
import com.fenrofen.domain.usecase.logindata.LoginDataUseCaseImpl
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Sign-in through Facebook's SDK, then the app's login with the access token it gives. */
class FacebookRepository(
    private val loginTask: LoginByFacebookTask,
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager,
    private val musicManager: RequestMusicManager,
    private val loginDataRepository: LoginDataRepository
) {
    /** The SDK's cancel and error fail it with a FacebookException. */
    suspend fun login(owner: ActivityResultRegistryOwner): LoginRegisterReq {
        // The callback is registered before logIn, so the answer that the SDK returns through
        // callbackManager has a receiver.
        val token = suspendCancellableCoroutine { cont ->
            loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) = cont.resume(result.accessToken.token)
                override fun onCancel() = cont.resumeWithException(FacebookException("login canceled"))
                override fun onError(error: FacebookException) = cont.resumeWithException(error)
            })
            // The only permission asked for is email.
            loginManager.logIn(owner, callbackManager, listOf("email"))
        }
        // The token is set on the injected task just before the task is sent.
        loginTask.setAccessToken(token)
        // Saving runs only after the server answers; a server failure throws from request and
        // skips it.
        return musicManager.request(loginTask).also { LoginDataUseCaseImpl(loginDataRepository, musicManager).saveLoginData(it) }
    }
}
