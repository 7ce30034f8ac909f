/*
 * Supplies MobileAuthInitUseCaseImpl objects for Dagger from a single metadata repository
 * provider, resolving it on each get() and building a new use case through newInstance.
 */
package com.fenrofen.domain.usecase.mobile;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MobileAuthInitUseCaseImpl_Factory implements Factory<MobileAuthInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public MobileAuthInitUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public MobileAuthInitUseCaseImpl get() {
    // The repository is fetched when get() is called, not when the factory is built, so each use
    // case receives whatever the provider returns at that moment.
    return newInstance(apaRepositoryProvider.get());
  }

  public static MobileAuthInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new MobileAuthInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  // Builds the use case directly from a repository that is already available, bypassing the
  // provider.
  public static MobileAuthInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new MobileAuthInitUseCaseImpl(apaRepository);
  }
}
