/*
 * Lets library code build a Region from a center LatLon and an integer radius through
 * Region._magicFence, and read or set a region's inside flag. Each call forwards to an underscore
 * member of Region.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.location.LatLon
import com.salesforce.marketingcloud.messages.Region

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RegionHelper {
    companion object {
        @JvmStatic
        fun createFence(center: LatLon, radius: Int): Region {
            return Region._magicFence(center, radius)
        }

        @JvmStatic
        fun isInside(region: Region): Boolean {
            return region._isInside()
        }

        @JvmStatic
        fun setInside(region: Region, isInside: Boolean) {
            region._isInside(isInside)
        }
    }
}
