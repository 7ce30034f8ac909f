/*
 * Supplies MobileAuthTextFieldEvalUseCaseImpl objects for Dagger from one metadata repository
 * provider. The factory only keeps the provider; each get() resolves it and builds a new use case
 * through newInstance.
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
public final class MobileAuthTextFieldEvalUseCaseImpl_Factory implements Factory<MobileAuthTextFieldEvalUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public MobileAuthTextFieldEvalUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    // No null check is done here, so a null provider only shows up as a NullPointerException when
    // get() runs.
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public MobileAuthTextFieldEvalUseCaseImpl get() {
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  // Gives the same result as calling the public constructor with this provider.
  public static MobileAuthTextFieldEvalUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new MobileAuthTextFieldEvalUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static MobileAuthTextFieldEvalUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new MobileAuthTextFieldEvalUseCaseImpl(apaMetaDataRepository);
  }
}
