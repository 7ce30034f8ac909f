/*
 * Holds a file-private singleton callable that returns Unit without any effect.
 */
package com.fenrofen.ui.view

private object CmCircularButtonLGNoOp4 : () -> Unit { override fun invoke() {} }
