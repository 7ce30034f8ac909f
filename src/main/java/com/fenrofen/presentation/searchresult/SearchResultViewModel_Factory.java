/*
 * Builds SearchResultViewModel objects for Dagger from seven dependency providers. The
 * constructor, usually reached through create, only stores the providers. Each get call asks every
 * provider for a value, in the same order as the parameters, and hands them to newInstance.
 * newInstance calls the view model constructor with that order. The stored providers are the only
 * state, and they never change after construction.
 */
package com.fenrofen.presentation.searchresult;

import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl;
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.search.SearchUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.radio.DartStationUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records the qualifier annotation that applies to an injected constructor
 * parameter, which Dagger reads at build time.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class SearchResultViewModel_Factory implements Factory<SearchResultViewModel> {
  /**
   * Each field is final and is set only in the constructor, so the factory can be shared across
   * threads without further setup.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SearchUseCase> searchUseCaseProvider;

  private final Provider<DartStationUseCaseImpl> darstationsUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  private final Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider;

  private final Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public SearchResultViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCase> searchUseCaseProvider,
      Provider<DartStationUseCaseImpl> darstationsUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.searchUseCaseProvider = searchUseCaseProvider;
    this.darstationsUseCaseProvider = darstationsUseCaseProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
    this.playlistDownloadRepositoryImplProvider = playlistDownloadRepositoryImplProvider;
    this.albumDownloadRepositoryImplProvider = albumDownloadRepositoryImplProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  /**
   * Provider lookups happen here rather than in the constructor, so no dependency is resolved
   * until a view model is actually requested.
   */
  @Override
  public SearchResultViewModel get() {
    // Every call builds a new view model. Whether the dependencies are new or shared depends on
    // how each provider's own binding is scoped.
    return newInstance(dispatcherProvider.get(), searchUseCaseProvider.get(), darstationsUseCaseProvider.get(), imageManagerRepoProvider.get(), playlistDownloadRepositoryImplProvider.get(), albumDownloadRepositoryImplProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * This is the static entry point for generated components. It only wraps the given providers and
   * resolves nothing until get is called.
   */
  public static SearchResultViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCase> searchUseCaseProvider,
      Provider<DartStationUseCaseImpl> darstationsUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new SearchResultViewModel_Factory(dispatcherProvider, searchUseCaseProvider, darstationsUseCaseProvider, imageManagerRepoProvider, playlistDownloadRepositoryImplProvider, albumDownloadRepositoryImplProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * This path builds directly from values that are already resolved and bypasses the providers.
   * The argument order here must match the SearchResultViewModel constructor.
   */
  public static SearchResultViewModel newInstance(CoroutineDispatcher dispatcher,
      SearchUseCase searchUseCase, DartStationUseCaseImpl darStationUseCase,
      ImageManagerRepository imageManagerRepository,
      PlaylistDownloadRepositoryImpl playlistDownloadRepository,
      AlbumDownloadRepositoryImpl albumDownloadRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new SearchResultViewModel(dispatcher, searchUseCase, darStationUseCase, imageManagerRepository, playlistDownloadRepository, albumDownloadRepository, firebaseEngagementUseCase);
  }
}
