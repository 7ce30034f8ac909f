/*
 * Sends named analytics events and screen views through FirebaseEngagement, and builds the login
 * event on top of the generic event call.
 */
package com.fenrofen.domain.usecase.common.analytics

import android.content.Context
import android.os.Bundle
import com.draralor.imk.firebase.FirebaseEngagement

/** Analytics events of the app's screens and steps. */
interface FirebaseEngagementUseCase {
    fun sendEvent(name: String, bundle: Bundle)
    fun sendScreen(context: Context, uniqueName: String)
    fun sendEventLogin(method: String)
}

class FirebaseEngagementUseCaseImpl(private val context: Context) : FirebaseEngagementUseCase {
    override fun sendEvent(name: String, bundle: Bundle) = FirebaseEngagement.sendEvent(context, name, bundle)

    /**
     * This call uses the context passed in, not the one held by the class.
     */
    override fun sendScreen(context: Context, uniqueName: String) = FirebaseEngagement.sendScreen(context, uniqueName)

    /**
     * For example, sendEventLogin("facebook") sends a "login" event whose bundle holds
     * method=facebook, and it goes through sendEvent, so the held context is used.
     */
    override fun sendEventLogin(method: String) = sendEvent("login", Bundle().apply { putString("method", method) })
}
