/*
 * Declares a file-private singleton function that returns Unit and does nothing else.
 */
package com.fenrofen.ui.view

private object CmCircularButtonSMNoOp4 : () -> Unit { override fun invoke() {} }
