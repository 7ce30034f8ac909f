/*
 * Builds PlayListUseCase from three inputs: the metadata repository, the UtilUseCase and the
 * UserInteractionsUseCase. The constructor stores one provider for each. On every request, get
 * resolves them in that order and forwards them to PlayListUseCaseModule.providePlayListUseCase.
 * The static provide method offers the same call for callers that already hold the instances.
 */
package com.fenrofen.di.playlist;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.playlist.PlayListUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlayListUseCaseFactory implements Factory<PlayListUseCase> {
  /**
   * Providers rather than instances are stored, so building the factory does not force its
   * dependencies to be built.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider;

  public PlayListUseCaseModule_ProvidePlayListUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.userInteractionsUseCaseProvider = userInteractionsUseCaseProvider;
  }

  @Override
  public PlayListUseCase get() {
    // No caching takes place: two get calls resolve the three providers twice and run the module
    // method twice.
    return providePlayListUseCase(apaMetaDataRepositoryProvider.get(), utilUseCaseProvider.get(), userInteractionsUseCaseProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlayListUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider) {
    // Allocates a new factory per call, unlike the no-argument factories in this package, which
    // share a holder instance. Each of these factories carries its own providers.
    return new PlayListUseCaseModule_ProvidePlayListUseCaseFactory(apaMetaDataRepositoryProvider, utilUseCaseProvider, userInteractionsUseCaseProvider);
  }

  public static PlayListUseCase providePlayListUseCase(
      ApaMetaDataRepository apaMetaDataRepository, UtilUseCase utilUseCase,
      UserInteractionsUseCase userInteractionsUseCase) {
    // checkNotNullFromProvides turns a null module result into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlayListUseCase(apaMetaDataRepository, utilUseCase, userInteractionsUseCase));
  }
}
