package com.fenrofen.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** How a snackbar looks: what kind of message it carries. */
enum class SnackbarState { ERROR }

fun isValidString(s: String?): Boolean = !s.isNullOrBlank()

/** Finishes the activity this context belongs to. */
fun Context.finishActivity() {
    var context = this
    while (context !is Activity && context is ContextWrapper) context = context.baseContext
    (context as? Activity)?.finish()
}
