/*
 * Routes logging setup from library code to InternalLogger. initialize passes three nullable
 * identifiers through unchanged, and the other calls read or change the log level or install a
 * listener.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.InternalLogger
import com.salesforce.marketingcloud.MCLogListener

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LogConfig {
    companion object {
        @JvmStatic
        fun initialize(appId: String?, accessToken: String?, senderId: String?) {
            InternalLogger.initialize(appId, accessToken, senderId)
        }

        @JvmStatic
        fun logLevel(): Int {
            return InternalLogger.Companion.logLevel()
        }

        /**
         * The level is a plain Int passed through as it is; no range check happens here.
         */
        @JvmStatic
        fun setLogLevel(level: Int) {
            InternalLogger.Companion.setLogLevel(level)
        }

        /**
         * A null listener is allowed by the signature and is passed on.
         */
        @JvmStatic
        fun setLogListener(listener: MCLogListener?) {
            InternalLogger.Companion.setLogListener(listener)
        }
    }
}
