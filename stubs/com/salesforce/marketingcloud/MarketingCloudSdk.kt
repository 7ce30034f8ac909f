/*
 * Stand-in for the Marketing Cloud SDK (served only from its maker's own repository, not reached
 * here): the configuration, log-level and log-listener API that the app and the SDK fragments in
 * src/main/java call. It keeps what it is given and writes the log; it registers nothing with a server.
 */
package com.salesforce.marketingcloud

import android.content.Context
import android.util.Log

@Retention(AnnotationRetention.BINARY)
annotation class MCKeep

interface MCLogListener {
    fun out(level: Int, tag: String, message: String, t: Throwable?)

    /** Writes the SDK's log to the Android log. */
    open class AndroidLogListener : MCLogListener {
        override fun out(level: Int, tag: String, message: String, t: Throwable?) {
            Log.println(level, tag, if (t == null) message else message + "\n" + Log.getStackTraceString(t))
        }
    }
}

/** The SDK's log: messages at or above the level go to the listener. */
class InternalLogger {
    companion object {
        private var level = Log.WARN
        private var listener: MCLogListener? = null

        fun tag(name: String) = "~!$name"

        fun initialize(appId: String?, accessToken: String?, senderId: String?) {
            log(Log.DEBUG, "InternalLogger", null) { "initialised for $appId" }
        }

        fun logLevel() = level

        fun setLogLevel(level: Int) {
            this.level = level
        }

        fun setLogListener(listener: MCLogListener?) {
            this.listener = listener
        }

        fun error(tag: String, t: Throwable, msg: () -> String) = log(Log.ERROR, tag, t, msg)

        private fun log(priority: Int, tag: String, t: Throwable?, msg: () -> String) {
            if (priority >= level) listener?.out(priority, tag, msg(), t)
        }
    }
}

class MarketingCloudConfig private constructor(builder: Builder) {
    val applicationId = builder.applicationId
    val accessToken = builder.accessToken
    val notificationCustomizationOptions = builder.notificationCustomizationOptions

    class Builder internal constructor() {
        internal var applicationId: String? = null
        internal var accessToken: String? = null
        internal var notificationCustomizationOptions: com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions? = null

        fun setApplicationId(id: String) = apply { applicationId = id }
        fun setAccessToken(token: String) = apply { accessToken = token }
        fun setMarketingCloudServerUrl(url: String) = this
        fun setAnalyticsEnabled(enabled: Boolean) = this
        fun setMid(mid: String) = this
        fun setDelayRegistrationUntilContactKeyIsSet(delay: Boolean) = this
        fun setPiAnalyticsEnabled(enabled: Boolean) = this
        fun setNotificationCustomizationOptions(options: com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions) =
            apply { notificationCustomizationOptions = options }
        fun setGeofencingEnabled(enabled: Boolean) = this
        fun setUseLegacyPiIdentifier(legacy: Boolean) = this

        fun build(context: Context): MarketingCloudConfig {
            InternalLogger.initialize(applicationId, accessToken, null)
            return MarketingCloudConfig(this)
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

object MarketingCloudSdk {
    @JvmStatic
    fun setLogLevel(level: Int) = InternalLogger.setLogLevel(level)

    @JvmStatic
    fun setLogListener(listener: MCLogListener?) = InternalLogger.setLogListener(listener)
}

/** The SDK's start-up result, as the SDK's fragments build it. */
class InitializationStatus private constructor(val status: Int) {
    class Builder internal constructor() {
        private var status = 0
        fun status(status: Int) = apply { this.status = status }
        fun build() = InitializationStatus(status)
    }

    companion object {
        @JvmStatic
        fun create() = InitializationStatus(0)

        @JvmStatic
        fun builder() = Builder()
    }
}
