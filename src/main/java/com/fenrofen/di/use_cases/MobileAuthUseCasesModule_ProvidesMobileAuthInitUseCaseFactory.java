/*
 * Supplies a MobileAuthInitUseCase through Dagger. Each get() resolves an ApaMetaDataRepository,
 * passes it to MobileAuthUseCasesModule's provider method and returns the null-checked result
 * without caching it.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mobile.MobileAuthInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory implements Factory<MobileAuthInitUseCase> {
  private final Provider<ApaMetaDataRepository> repoProvider;

  public MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MobileAuthInitUseCase get() {
    // Each get() makes one provider call, so repeated calls rebuild the use case through the
    // module every time.
    return providesMobileAuthInitUseCase(repoProvider.get());
  }

  public static MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    // This does not resolve the repository; that waits until get() runs.
    return new MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory(repoProvider);
  }

  public static MobileAuthInitUseCase providesMobileAuthInitUseCase(
      ApaMetaDataRepository repository) {
    // A null from the module becomes a NullPointerException here, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesMobileAuthInitUseCase(repository));
  }
}
