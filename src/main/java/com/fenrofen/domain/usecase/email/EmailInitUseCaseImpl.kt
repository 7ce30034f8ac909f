/*
 * Builds the EmailFields for email entry from repository texts: a heading, a hint, the terms text
 * and an optional claims text.
 */
package com.fenrofen.domain.usecase.email

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.email.EmailInitUseCase
import com.fenrofen.entity.email.EmailFields
import com.fenrofen.utils.isValidString

import javax.inject.Inject

class EmailInitUseCaseImpl
@Inject
constructor(private val apaRepository: ApaMetaDataRepository) : EmailInitUseCase {

    override fun initializeTexts(): EmailFields {
        val emailHeading = apaRepository.getApaText(LOGIN_EMAIL_HEADING_KEY)
        val emailHint = apaRepository.getApaText(LOGIN_EMAIL_PLACEHOLDER_KEY)
        val claimsUrl = apaRepository.getClaimsUrl()
        // The claims template is filled with the URL through String.format only when isValidString
        // accepts that URL; otherwise the field is the empty string.
        val bookClaims =
            if (isValidString(claimsUrl)) {
                String.format(apaRepository.getApaText("book_claims_text"), claimsUrl)
            } else {
                ""
            }
        val termsText = apaRepository.getApaText("terms_and_privacy_text")
        // The argument order follows the EmailFields constructor: heading, claims, terms, then
        // hint.
        return EmailFields(emailHeading, bookClaims, termsText, emailHint)
    }

    companion object {
        @VisibleForTesting
        const val LOGIN_EMAIL_HEADING_KEY = "heading_text_email"
        @VisibleForTesting
        const val LOGIN_EMAIL_PLACEHOLDER_KEY = "hint_text_email"
    }
}
