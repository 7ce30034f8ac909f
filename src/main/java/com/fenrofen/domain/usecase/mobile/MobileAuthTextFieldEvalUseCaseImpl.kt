package com.fenrofen.domain.usecase.mobile

import com.fenrofen.data.ApaMetaDataRepository
import javax.inject.Inject

/** The phone field's check: a national number of 10 or 11 digits. */
class MobileAuthTextFieldEvalUseCaseImpl @Inject constructor(private val apaMetaDataRepository: ApaMetaDataRepository) {
    fun isValid(number: String) = number.length in 10..11 && number.all { it.isDigit() }

    fun invalidText() = apaMetaDataRepository.getApaText("mobile_invalid_number")
}
