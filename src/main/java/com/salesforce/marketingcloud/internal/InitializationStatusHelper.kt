/*
 * Gives library code static access to InitializationStatus: status returns the result of
 * InitializationStatus.create, and statusBuilder returns InitializationStatus.builder.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.InitializationStatus

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InitializationStatusHelper {
    companion object {
        @JvmStatic
        fun status(): InitializationStatus {
            return InitializationStatus.create()
        }

        @JvmStatic
        fun statusBuilder(): InitializationStatus.Builder {
            return InitializationStatus.builder()
        }
    }
}
