/*
 * Supplies EmailLabelUseCaseImpl objects for Dagger from a single ApaMetaDataRepository provider,
 * which is held in a final field and resolved each time get() runs.
 */
package com.fenrofen.domain.usecase.editemail;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailLabelUseCaseImpl_Factory implements Factory<EmailLabelUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public EmailLabelUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public EmailLabelUseCaseImpl get() {
    // The repository is fetched at call time, not when the factory is built, and each call returns
    // a new use case. create makes a new factory on every call, unlike the dependency-free
    // factories that share one instance.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static EmailLabelUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new EmailLabelUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static EmailLabelUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository) {
    return new EmailLabelUseCaseImpl(apaMetaDataRepository);
  }
}
