/*
 * Fills the mobile step's four texts from the metadata repository.
 */
package com.fenrofen.domain.usecase.mobile

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.mobile.MobileAuthInitUseCase
import com.fenrofen.domain.mobile.MobileFields
import javax.inject.Inject

class MobileAuthInitUseCaseImpl @Inject constructor(private val apaRepository: ApaMetaDataRepository) : MobileAuthInitUseCase {
    /**
     * The arguments are positional (heading, hint, button, terms) and follow MobileFields'
     * parameter order.
     */
    override fun initializeTexts() = MobileFields(
        apaRepository.getApaText("mobile_heading"), apaRepository.getApaText("mobile_hint"),
        apaRepository.getApaText("mobile_button"), apaRepository.getApaText("terms_and_privacy_text")
    )
}
