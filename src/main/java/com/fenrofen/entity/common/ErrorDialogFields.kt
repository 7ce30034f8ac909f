package com.fenrofen.entity.common

/** The texts of an error and of the button that retries. */
data class ErrorDialogFields(val message: String, val buttonText: String)
