/*
 * Builds PlaylistDeletionUseCase from six dependencies: the player music manager use case, the
 * recently played repository, the request music manager, the error dialog label use case, the
 * favorite songs repository and an Android Context. get resolves each provider in constructor
 * order and passes the results to PlayListUseCaseModule.providePlaylistDeletionUseCase, and a null
 * return fails with NullPointerException. The static create and provide methods let the graph
 * either keep this factory or call the module directly with instances it already has.
 */
package com.fenrofen.di.playlist;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.RecentlyPlayedRepository;
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Records that one dependency carries the Hilt ApplicationContext qualifier, so the Context
 * provider supplies the application context rather than an Activity's.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory implements Factory<PlaylistDeletionUseCase> {
  /**
   * Field names here differ from the types they carry: playerMusicManager holds a
   * PlayerMusicManagerUseCase and errorDialogUseCase holds an ErrorDialogLabelUseCase. The
   * constructor and create bind all six by position.
   */
  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider;

  private final Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider;

  /**
   * Passed to the module last. Because of the qualifier, it is the application-wide Context, whose
   * lifetime is not tied to a single screen.
   */
  private final Provider<Context> contextProvider;

  public PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider,
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.recentlyPlayedRepositoryProvider = recentlyPlayedRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.myFavoriteSongsRepositoryProvider = myFavoriteSongsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistDeletionUseCase get() {
    // All six providers are invoked on every call, in declaration order, before the module method
    // runs. A provider that throws stops the build.
    return providePlaylistDeletionUseCase(playerMusicManagerProvider.get(), recentlyPlayedRepositoryProvider.get(), requestMusicManagerProvider.get(), errorDialogUseCaseProvider.get(), myFavoriteSongsRepositoryProvider.get(), contextProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory create(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerProvider,
      Provider<RecentlyPlayedRepository> recentlyPlayedRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory(playerMusicManagerProvider, recentlyPlayedRepositoryProvider, requestMusicManagerProvider, errorDialogUseCaseProvider, myFavoriteSongsRepositoryProvider, contextProvider);
  }

  public static PlaylistDeletionUseCase providePlaylistDeletionUseCase(
      PlayerMusicManagerUseCase playerMusicManager,
      RecentlyPlayedRepository recentlyPlayedRepository, RequestMusicManager requestMusicManager,
      ErrorDialogLabelUseCase errorDialogUseCase,
      MyFavoriteSongsRepository myFavoriteSongsRepository, Context context) {
    // Callers that already hold the six instances can use this directly and skip the providers,
    // while keeping the null check on the module's result.
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlaylistDeletionUseCase(playerMusicManager, recentlyPlayedRepository, requestMusicManager, errorDialogUseCase, myFavoriteSongsRepository, context));
  }
}
