/*
 * Stand-in for the Marketing Cloud SDK's notification API (the SDK is not served here): a pushed
 * message, the app's hook that builds its notification, and the open-tracking redirect, which
 * hands back the app's own intent since no analytics are sent.
 */
package com.salesforce.marketingcloud.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

class NotificationMessage(
    private val title: String?,
    private val alert: String?,
    private val url: String?,
    private val mediaUrl: String?
) {
    fun title() = title
    fun alert() = alert
    fun url() = url
    fun mediaUrl() = mediaUrl
}

class NotificationCustomizationOptions private constructor(val builder: NotificationManager.NotificationBuilder) {
    companion object {
        @JvmStatic
        fun create(builder: NotificationManager.NotificationBuilder) = NotificationCustomizationOptions(builder)
    }
}

object NotificationManager {
    fun interface NotificationBuilder {
        fun setupNotificationBuilder(context: Context, message: NotificationMessage): NotificationCompat.Builder
    }

    @JvmStatic
    fun redirectIntentForAnalytics(context: Context, intent: PendingIntent, message: NotificationMessage, autoCancel: Boolean): PendingIntent = intent
}
