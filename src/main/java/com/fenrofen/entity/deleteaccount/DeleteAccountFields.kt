/*
 * Carries six text fields, all defaulting to empty, so callers may set any subset by name.
 */
package com.fenrofen.entity.deleteaccount

data class DeleteAccountFields(
        val title: String = "",
        val subtitle: String = "",
        val paragraphOne: String = "",
        val buttonTitle: String = "",
        val itunesTitle: String = "",
        val itunesTitleCheckBox: String = ""
)
