/*
 * A private singleton function object whose invocation returns a fixed message about failing to
 * read a region.
 */
package com.salesforce.marketingcloud.storage.db

private class RegionReadFailure : () -> String {
    override fun invoke(): String = "Unable to read region from DB"

    companion object {
        val instance = RegionReadFailure()
    }
}
