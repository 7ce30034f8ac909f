/*
 * Stand-in for the Marketing Cloud SDK's device registration (the SDK is not served here), with
 * the members that the SDK's RegistrationHelper fragment calls.
 */
package com.salesforce.marketingcloud.registration

import org.json.JSONObject

class Registration(json: JSONObject) {
    private var id = json.optInt("id")
    private val deviceId: String = json.optString("deviceId")

    fun _id() = id

    fun setId(id: Int) {
        this.id = id
    }

    fun toJson(): JSONObject = JSONObject().put("id", id).put("deviceId", deviceId)
}
