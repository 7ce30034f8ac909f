/*
 * Binds WelcomeUseCase across the whole app and builds it over the ApaMetaDataRepository that the
 * graph supplies.
 */
package com.fenrofen.di.onboarding.welcome

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object WelcomeModule {
    /**
     * The binding has no scope, so each injection gets a new WelcomeUseCase.
     */
    @Provides
    fun provideUseCase(apaMetaDataRepository: ApaMetaDataRepository): WelcomeUseCase = WelcomeUseCase(apaMetaDataRepository)
}
