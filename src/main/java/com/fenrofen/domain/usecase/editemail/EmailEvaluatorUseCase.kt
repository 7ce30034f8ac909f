/*
 * Declares an email check whose Boolean verdict arrives through a Flow.
 */
package com.fenrofen.domain.usecase.editemail

import kotlinx.coroutines.flow.Flow

interface EmailEvaluatorUseCase {
    fun validateText(email: String): Flow<Boolean>
}
