/*
 * Supplies an EmailInitUseCase through Dagger by resolving an ApaMetaDataRepository from its
 * provider on each get() and passing it to EmailUseCasesModule's provider method; the factory
 * holds no other state.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.email.EmailInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class EmailUseCasesModule_ProvideEmailInitUseCaseFactory implements Factory<EmailInitUseCase> {
  private final Provider<ApaMetaDataRepository> repoProvider;

  public EmailUseCasesModule_ProvideEmailInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public EmailInitUseCase get() {
    // The repository is fetched anew on every call. Whether that yields the same repository
    // instance depends on repoProvider, not on this class.
    return provideEmailInitUseCase(repoProvider.get());
  }

  public static EmailUseCasesModule_ProvideEmailInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    return new EmailUseCasesModule_ProvideEmailInitUseCaseFactory(repoProvider);
  }

  public static EmailInitUseCase provideEmailInitUseCase(ApaMetaDataRepository repository) {
    // A null from the module method becomes a NullPointerException here instead of being returned
    // from get().
    return Preconditions.checkNotNullFromProvides(EmailUseCasesModule.INSTANCE.provideEmailInitUseCase(repository));
  }
}
