/*
 * Defines a file-private singleton no-argument function whose invocation does nothing.
 */
package com.fenrofen.ui.view

private object CmCircularButtonLGNoOp1 : () -> Unit { override fun invoke() {} }
