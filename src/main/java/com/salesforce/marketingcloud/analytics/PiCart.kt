/*
 * Holds a cart's items as a Parcelable list and turns them into a JSONArray, one entry per item in
 * list order.
 */
package com.salesforce.marketingcloud.analytics

import android.os.Parcelable
import com.salesforce.marketingcloud.InternalLogger
import com.salesforce.marketingcloud.MCKeep
import kotlinx.android.parcel.Parcelize
import org.json.JSONArray
import org.json.JSONException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

/**
 * [toJson] Returns a json representation of the cart and its contents.
 */
@MCKeep
@Parcelize
data class PiCart(@get:JvmName("cartItems") val cartItems: List<PiCartItem>) : Parcelable {

    /**
     * The JVM name differs because the property getter is already named cartItems(), and two
     * no-argument methods with that name would clash.
     */
    @JvmName("-deprecated_cartItems")
    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to val", replaceWith = ReplaceWith("cartItems"))
    fun cartItems() = cartItems

    @JvmName("-toJson")
    fun toJson() = JSONArray().apply {
        // If an item fails to convert, the error is logged and the array is returned with only the
        // items added before the failure.
        try {
            cartItems.forEach {
                put(it.toJson())
            }
        } catch (e: JSONException) {
            InternalLogger.error(AnalyticsManager.TAG, e, PiCartJsonErrorMessage)
        }
    }

    companion object {

        @Deprecated(level = DeprecationLevel.ERROR, message = "moved to constructor", replaceWith = ReplaceWith("PiCart(cartItems)"))
        @JvmStatic
        fun create(cartItems: List<PiCartItem>): PiCart {
            return PiCart(cartItems)
        }
    }
}
