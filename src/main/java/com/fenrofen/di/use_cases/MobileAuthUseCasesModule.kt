/*
 * Binds the mobile-number and Facebook login use cases once per ViewModel. The Facebook use case
 * takes its FacebookRepository from the Facebook module in the same component, so it shares that
 * ViewModel's login manager. The button use case combines SMS sending, error text and analytics,
 * while the init use case only reads texts.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByMSISDNTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.onboarding.FacebookRepository
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository
import com.fenrofen.domain.mobile.FacebookAuthUseCase
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase
import com.fenrofen.domain.mobile.MobileAuthInitUseCase
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.domain.sms.SmsCodeUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.mobile.FacebookAuthUseCaseImpl
import com.fenrofen.domain.usecase.mobile.MobileAuthButtonClickUseCaseImpl
import com.fenrofen.domain.usecase.mobile.MobileAuthInitUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object MobileAuthUseCasesModule {
    /**
     * The five collaborators go to FacebookAuthUseCaseImpl in this order: texts, Facebook sign-in,
     * the next-step choice, the Firebase login event and the engagement login hook.
     */
    @Provides
    @ViewModelScoped
    fun providesFacebookAuthUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        facebookRepository: FacebookRepository,
        navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        engagementUseCase: EngagementUseCase
    ): FacebookAuthUseCase = FacebookAuthUseCaseImpl(apaMetaDataRepository, facebookRepository, navigationOnBoardingUseCase, firebaseEngagementUseCase, engagementUseCase)

    /**
     * The method declares no return type, so the binding key is the concrete
     * LoginTaskMsisdnRepository, and consumers must request that class.
     */
    @Provides
    @ViewModelScoped
    fun providesLoginTaskRepository(loginTask: LoginByMSISDNTask, musicManager: RequestMusicManager) = LoginTaskMsisdnRepository(loginTask, musicManager)

    /**
     * The number goes to SmsCodeUseCase, and any failure is turned into display text by
     * SmsCodeErrorHandlerUseCase.
     */
    @Provides
    @ViewModelScoped
    fun providesMobileAuthButtonClickUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        smsCodeUseCase: SmsCodeUseCase,
        smsCodeErrorHandlerUseCase: SmsCodeErrorHandlerUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): MobileAuthButtonClickUseCase = MobileAuthButtonClickUseCaseImpl(apaMetaDataRepository, smsCodeUseCase, smsCodeErrorHandlerUseCase, firebaseEngagementUseCase)

    /**
     * It only needs the repository, because the init use case just reads texts.
     */
    @Provides
    @ViewModelScoped
    fun providesMobileAuthInitUseCase(repository: ApaMetaDataRepository): MobileAuthInitUseCase = MobileAuthInitUseCaseImpl(repository)
}
