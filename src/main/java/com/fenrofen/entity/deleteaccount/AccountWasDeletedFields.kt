/*
 * Immutable holder of three text fields, each empty unless supplied, compared by value.
 */
package com.fenrofen.entity.deleteaccount

data class AccountWasDeletedFields(
        val title: String = "",
        val subtitle: String = "",
        val buttonTitle: String = "",
)
