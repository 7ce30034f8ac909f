/*
 * Supplies the heading, hint and button labels by looking each one up under a fixed key in
 * ApaMetaDataRepository. Every call returns whatever text the repository holds at that moment.
 */
package com.fenrofen.domain.usecase.editemail

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository

import javax.inject.Inject

class EmailLabelUseCaseImpl
@Inject
constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) : EmailLabelUseCase {
    override fun headingText(): String {
        return apaMetaDataRepository.getApaText(NAME_TITLE_KEY)
    }

    override fun hintText(): String {
        return apaMetaDataRepository.getApaText(NAME_HINT_KEY)
    }

    override fun buttonText(): String {
        return apaMetaDataRepository.getApaText(BTN_LABEL_KEY)
    }

    // These keys are passed to getApaText, so changing one changes which repository text that
    // label shows.
    companion object {
        @VisibleForTesting
        const val NAME_TITLE_KEY = "edit_email_title"
        @VisibleForTesting
        const val NAME_HINT_KEY = "edit_email_edt_placeholder"
        @VisibleForTesting
        const val BTN_LABEL_KEY = "title_btn_salvar"
    }
}
