/*
 * Binds the e-mail login step's three use cases in the ViewModel component. Each one is
 * @ViewModelScoped, so a ViewModel reuses a single instance of each while every other ViewModel
 * gets its own.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.email.EmailButtonClickUseCase
import com.fenrofen.domain.email.EmailInitUseCase
import com.fenrofen.domain.email.EmailTextFieldEvalUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.email.EmailButtonClickUseCaseImpl
import com.fenrofen.domain.usecase.email.EmailInitUseCaseImpl
import com.fenrofen.domain.usecase.email.EmailTextFieldEvalUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object EmailUseCasesModule {
    /**
     * The implementation takes the repository before the validation task, which is the reverse of
     * this method's parameter order, and then the request manager and the analytics use case.
     */
    @Provides
    @ViewModelScoped
    fun provideEmailButtonClickUseCase(
        task: AuthCmValidateEmailTask,
        repository: ApaMetaDataRepository,
        requestsMusicManager: RequestMusicManager,
        firebaseEngagementUseCaseProvider: FirebaseEngagementUseCase
    ): EmailButtonClickUseCase = EmailButtonClickUseCaseImpl(repository, task, requestsMusicManager, firebaseEngagementUseCaseProvider)

    @Provides
    @ViewModelScoped
    fun provideEmailInitUseCase(repository: ApaMetaDataRepository): EmailInitUseCase = EmailInitUseCaseImpl(repository)

    /**
     * It takes no dependencies because the implementation builds its own format checker.
     */
    @Provides
    @ViewModelScoped
    fun provideEmailTextFieldEvalUseCase(): EmailTextFieldEvalUseCase = EmailTextFieldEvalUseCaseImpl()
}
