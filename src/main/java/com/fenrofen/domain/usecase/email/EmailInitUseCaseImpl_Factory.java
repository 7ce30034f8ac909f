/*
 * Supplies EmailInitUseCaseImpl objects for Dagger. The only dependency, an ApaMetaDataRepository,
 * is kept as a provider and resolved each time get() runs.
 */
package com.fenrofen.domain.usecase.email;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailInitUseCaseImpl_Factory implements Factory<EmailInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public EmailInitUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public EmailInitUseCaseImpl get() {
    // Nothing is cached here: each call builds a new use case, and any sharing of the repository
    // comes from how its provider is bound.
    return newInstance(apaRepositoryProvider.get());
  }

  public static EmailInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new EmailInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static EmailInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new EmailInitUseCaseImpl(apaRepository);
  }
}
