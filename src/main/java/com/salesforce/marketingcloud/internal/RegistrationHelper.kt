/*
 * Lets library code read and set a Registration's integer id and convert a Registration to and
 * from a JSONObject. Each call delegates to a Registration member or constructor: reads go through
 * _id and writes through setId.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.registration.Registration
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RegistrationHelper {
    companion object {
        @JvmStatic
        fun getId(registration: Registration): Int {
            return registration._id()
        }

        @JvmStatic
        fun setId(registration: Registration, id: Int) {
            registration.setId(id)
        }

        /**
         * Only fromJson declares JSONException, so Java callers must catch it here but not around
         * toJson.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): Registration {
            return Registration(json)
        }

        @JvmStatic
        fun toJson(registration: Registration): JSONObject {
            return registration.toJson()
        }
    }
}
