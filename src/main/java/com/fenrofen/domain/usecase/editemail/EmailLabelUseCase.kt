/*
 * Declares three label texts: a heading, an input hint and a button caption.
 */
package com.fenrofen.domain.usecase.editemail

interface EmailLabelUseCase {
    fun headingText() : String
    fun hintText() : String
    fun buttonText() : String
}
