/*
 * Stand-in for the Marketing Cloud SDK's coordinates (the SDK is not served here).
 */
package com.salesforce.marketingcloud.location

data class LatLon(val latitude: Double, val longitude: Double)
