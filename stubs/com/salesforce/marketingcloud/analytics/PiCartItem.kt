/*
 * Stand-in for the Marketing Cloud SDK's cart item and analytics manager (the SDK is not served
 * here), as the SDK's PiCart fragment uses them.
 */
package com.salesforce.marketingcloud.analytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class PiCartItem(val item: String, val quantity: Int, val price: Double, val uniqueId: String?) : Parcelable {
    fun toJson(): JSONObject = JSONObject().put("item", item).put("quantity", quantity).put("price", price).put("unique_id", uniqueId)
}

object AnalyticsManager {
    const val TAG = "AnalyticsManager"
}
