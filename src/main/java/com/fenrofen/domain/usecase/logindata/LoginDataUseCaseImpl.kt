/*
 * Turns a login request into a stored User and then refreshes the account's subscriptions. The
 * repository's callback is bridged into a suspend call, and the subscription fetch runs only after
 * the login data has been saved.
 */
package com.fenrofen.domain.usecase.logindata

import com.alrarix.managers.JwtAuthorizationRequestManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.SubscriptionTask
import com.alrarix.repository.LoginDataImpl
import com.alrarix.repository.LoginDataRepository
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import com.fenrofen.data.await
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Keeps a login (session, store and profile), then the account's subscriptions. */
class LoginDataUseCaseImpl @Inject constructor(
    private val loginDataRepository: LoginDataRepository,
    private val requestMusicManager: RequestMusicManager
) {
    suspend fun saveLoginData(req: LoginRegisterReq): User {
        // This suspends until the repository calls back; onError makes saveLoginData throw, so
        // nothing after this line runs when the save fails.
        val user = suspendCancellableCoroutine { cont ->
            loginDataRepository.saveLoginData(req, object : LoginDataImpl.LoginDataCallback {
                override fun onSuccess(user: User) = cont.resume(user)
                override fun onError(t: Throwable) = cont.resumeWithException(t)
            })
        }
        val context = MyApplication.getAppContext()
        // without them the account plays as unpaid until the next start
        runCatching { SubscriptionTask(context).await { JwtAuthorizationRequestManager(requestMusicManager).addRequest(it) } }
            .onSuccess { listOf(it.mySubscription, it.downloadSubscription, it.stingraySubscription, it.qelloSubscription).forEach { s -> s.saveSharedPreference(context) } }
        return user
    }
}
