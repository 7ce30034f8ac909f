package com.fenrofen.domain.email

import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.email.EmailFields
import kotlinx.coroutines.flow.Flow

/** The e-mail step's button: whether the e-mail names an account, and the password step it leads to. */
interface EmailButtonClickUseCase {
    fun getErrorMsgFromException(throwable: Throwable): String
    fun handleLoginButtonClick(email: String, countryCode: String): Flow<Status<String>>
    suspend fun requestValidateEmail(email: String, countryCode: String): Boolean
}

interface EmailInitUseCase {
    fun initializeTexts(): EmailFields
}

/** The e-mail field's format check. */
interface EmailTextFieldEvalUseCase : EmailEvaluatorUseCase
