/*
 * Groups a title, one paragraph and a button label, each defaulting to an empty string.
 */
package com.fenrofen.entity.deleteaccount

data class DeleteAccountDialogFields(
    val title: String = "",
    val paragraphOne: String = "",
    val buttonTitle: String = ""
)
