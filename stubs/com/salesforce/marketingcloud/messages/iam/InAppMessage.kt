/*
 * Stand-in for the Marketing Cloud SDK's in-app message (the SDK is not served here), with the
 * members that the SDK's InAppMessageHelper fragment calls.
 */
package com.salesforce.marketingcloud.messages.iam

import org.json.JSONObject
import java.util.UUID

class InAppMessage(val id: String) {
    private val activityInstanceId = UUID.randomUUID().toString()

    fun _activityInstanceId() = activityInstanceId

    fun _toJson(): JSONObject = JSONObject().put("id", id)

    class CloseButton private constructor() {
        companion object {
            @JvmStatic
            fun create() = CloseButton()
        }
    }
}
