/*
 * Provides a file-private singleton no-argument callable that ignores each call entirely.
 */
package com.fenrofen.ui.view

private object CmCircularButtonMDNoOp6 : () -> Unit { override fun invoke() {} }
