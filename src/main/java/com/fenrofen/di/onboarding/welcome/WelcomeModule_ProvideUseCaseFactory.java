/*
 * Supplies WelcomeUseCase to the dependency graph by taking an ApaMetaDataRepository from its
 * provider and handing it to WelcomeModule.provideUseCase. The graph builds this factory through
 * create or the constructor and calls get whenever a WelcomeUseCase is needed. The static
 * provideUseCase does the same hand-off for callers that already hold a repository.
 */
package com.fenrofen.di.onboarding.welcome;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WelcomeModule_ProvideUseCaseFactory implements Factory<WelcomeUseCase> {
  /**
   * Held as a provider, so the repository is resolved only when get runs, not when the factory is
   * built.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public WelcomeModule_ProvideUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public WelcomeUseCase get() {
    // Resolves the repository again on every call and keeps nothing, so any reuse depends on the
    // provider and the module.
    return provideUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static WelcomeModule_ProvideUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new WelcomeModule_ProvideUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static WelcomeUseCase provideUseCase(ApaMetaDataRepository apaMetaDataRepository) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(WelcomeModule.INSTANCE.provideUseCase(apaMetaDataRepository));
  }
}
