/*
 * Implements the email check as one regular-expression match over the whole string.
 */
package com.fenrofen.domain.usecase.editemail

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EmailEvaluatorUseCaseImpl @Inject constructor(): EmailEvaluatorUseCase {
    override fun validateText(email: String): Flow<Boolean> =
        flow { emit(email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Z|a-z]{2,}\$".toRegex())) }

}
