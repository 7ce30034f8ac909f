/*
 * Declares a file-private singleton function object whose empty invoke performs nothing.
 */
package com.fenrofen.ui.view

private object CmCircularButtonMDNoOp1 : () -> Unit { override fun invoke() {} }
