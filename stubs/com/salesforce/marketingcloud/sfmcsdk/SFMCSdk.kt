/*
 * Stand-in for the Marketing Cloud SDK's module host (the SDK is not served here): configure keeps
 * the push module's configuration and reports the status; requestSdk and mp hand the configured
 * SDK and its push module to the app's callbacks. Push is enabled locally; no server is contacted.
 */
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.MarketingCloudConfig

class InitializationStatus(private val status: Int) {
    fun getStatus() = status

    companion object {
        const val SUCCESS = 1
        const val FAILURE = 2
    }
}

class SFMCSdkModuleConfig private constructor(val pushModuleConfig: MarketingCloudConfig?) {
    class Builder {
        internal var pushModuleConfig: MarketingCloudConfig? = null

        fun setPushModuleConfig(config: MarketingCloudConfig) {
            pushModuleConfig = config
        }
    }

    companion object {
        @JvmStatic
        fun build(block: (Builder) -> Unit) = SFMCSdkModuleConfig(Builder().apply(block).pushModuleConfig)
    }
}

class PushMessageManager {
    var isPushEnabled = false
        private set

    fun enablePush() {
        isPushEnabled = true
    }
}

class PushModuleInterface internal constructor(val pushMessageManager: PushMessageManager)

fun interface SFMCSdkReadyListener {
    fun ready(sdk: SFMCSdk)
}

fun interface PushModuleReadyListener {
    fun ready(module: PushModuleInterface)
}

/** Who the device's user is for the marketing service. */
class Identity internal constructor() {
    var profileId: String? = null
        private set

    fun setProfileId(id: String) {
        profileId = id
    }
}

class SFMCSdk private constructor(private val push: PushModuleInterface?) {
    val identity = Identity()

    fun mp(listener: PushModuleReadyListener) {
        push?.let(listener::ready)
    }

    companion object {
        private var instance: SFMCSdk? = null
        private val waiting = mutableListOf<SFMCSdkReadyListener>()

        @JvmStatic
        fun configure(context: Context, config: SFMCSdkModuleConfig, onStatus: (InitializationStatus) -> Unit) {
            val sdk = SFMCSdk(config.pushModuleConfig?.let { PushModuleInterface(PushMessageManager()) })
            instance = sdk
            onStatus(InitializationStatus(if (config.pushModuleConfig != null) InitializationStatus.SUCCESS else InitializationStatus.FAILURE))
            waiting.toList().also { waiting.clear() }.forEach { it.ready(sdk) }
        }

        /** Calls back now when configured, else once configure has run. */
        @JvmStatic
        fun requestSdk(listener: SFMCSdkReadyListener) {
            instance?.let(listener::ready) ?: waiting.add(listener)
        }
    }
}
