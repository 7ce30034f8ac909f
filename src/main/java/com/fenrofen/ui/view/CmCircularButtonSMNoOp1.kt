/*
 * Defines a file-private singleton lambda object; calling it changes no state.
 */
package com.fenrofen.ui.view

private object CmCircularButtonSMNoOp1 : () -> Unit { override fun invoke() {} }
