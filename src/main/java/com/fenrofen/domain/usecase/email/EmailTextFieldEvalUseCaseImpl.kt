package com.fenrofen.domain.usecase.email

import com.fenrofen.domain.email.EmailTextFieldEvalUseCase
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCase
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCaseImpl
import javax.inject.Inject

/** The same format check as the edit-e-mail screen's. */
class EmailTextFieldEvalUseCaseImpl @Inject constructor() : EmailTextFieldEvalUseCase,
    EmailEvaluatorUseCase by EmailEvaluatorUseCaseImpl()
