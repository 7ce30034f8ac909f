/*
 * Supplies the fixed message that PiCart.toJson logs when items fail to convert.
 */
package com.salesforce.marketingcloud.analytics

internal object PiCartJsonErrorMessage : () -> String {
  override fun invoke(): String {
    return "Failed to convert List<PiCartItem> into JSONArray for PiCart payload."
  }
}
