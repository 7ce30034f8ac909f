/*
 * Stand-in for the Marketing Cloud SDK's geofence region (the SDK is not served here), with the
 * members that the SDK's RegionHelper fragment calls.
 */
package com.salesforce.marketingcloud.messages

import com.salesforce.marketingcloud.location.LatLon

class Region private constructor(val center: LatLon, val radius: Int) {
    private var inside = false

    fun _isInside() = inside

    fun _isInside(inside: Boolean) {
        this.inside = inside
    }

    companion object {
        /** The fence around the device's position, whose exit makes the SDK fetch new regions. */
        @JvmStatic
        fun _magicFence(center: LatLon, radius: Int) = Region(center, radius)
    }
}
