/*
 * Gives library code static access to an in-app message's activity instance id and JSON form, and
 * to a close-button factory. Each call forwards to a member of InAppMessage, and @RestrictTo
 * limits use to the same library.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.messages.iam.InAppMessage
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InAppMessageHelper {
    companion object {
        @JvmStatic
        fun activityInstanceId(message: InAppMessage): String {
            return message._activityInstanceId()
        }

        @JvmStatic
        fun closeButton(): InAppMessage.CloseButton {
            return InAppMessage.CloseButton.create()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toJson(message: InAppMessage): JSONObject {
            return message._toJson()
        }
    }
}
