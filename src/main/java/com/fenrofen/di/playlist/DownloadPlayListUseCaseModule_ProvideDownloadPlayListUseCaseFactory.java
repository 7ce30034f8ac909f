/*
 * Assembles a DownloadPlayListUseCase from six dependencies: the link-fire use case, the metadata
 * repository, the player music manager use case, the DbInterface, the playlist download state
 * provider and the favorite songs repository. The graph passes one provider per dependency into
 * create or the constructor. Each get resolves all six in that order and forwards them to
 * DownloadPlayListUseCaseModule.provideDownloadPlayListUseCase. The static provide method performs
 * the same hand-off for callers holding ready instances, and it rejects a null result from the
 * module.
 */
package com.fenrofen.di.playlist;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.download.DownloadPlayListUseCase;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory implements Factory<DownloadPlayListUseCase> {
  /**
   * Each provider field is set once at construction and read only inside get, so dependencies are
   * resolved when a use case is requested rather than when the factory is built.
   */
  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  /**
   * A DbInterface binding is also supplied by
   * DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory in this package, from the same module.
   */
  private final Provider<DbInterface> dbInterfaceImplProvider;

  /**
   * A PlaylistDownloadStateProvider binding is also supplied by
   * DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory in this package.
   */
  private final Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider;

  private final Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider;

  public DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider,
      Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider) {
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.dbInterfaceImplProvider = dbInterfaceImplProvider;
    this.playlistDownloadStateProvider = playlistDownloadStateProvider;
    this.myFavoriteSongsRepositoryProvider = myFavoriteSongsRepositoryProvider;
  }

  @Override
  public DownloadPlayListUseCase get() {
    // Java evaluates the six provider calls left to right, so dependencies are resolved in
    // constructor order. If any provider throws, the module method is never reached, and nothing
    // is cached between calls.
    return provideDownloadPlayListUseCase(linkFireUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playerMusicManagerUseCaseProvider.get(), dbInterfaceImplProvider.get(), playlistDownloadStateProvider.get(), myFavoriteSongsRepositoryProvider.get());
  }

  public static DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory create(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider,
      Provider<MyFavoriteSongsRepository> myFavoriteSongsRepositoryProvider) {
    // Allocates a new factory on each call, because every factory keeps its own set of providers.
    return new DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory(linkFireUseCaseProvider, apaMetaDataRepositoryProvider, playerMusicManagerUseCaseProvider, dbInterfaceImplProvider, playlistDownloadStateProvider, myFavoriteSongsRepositoryProvider);
  }

  public static DownloadPlayListUseCase provideDownloadPlayListUseCase(
      LinkFireUseCase linkFireUseCase, ApaMetaDataRepository apaMetaDataRepository,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, DbInterface dbInterfaceImpl,
      PlaylistDownloadStateProvider playlistDownloadStateProvider,
      MyFavoriteSongsRepository myFavoriteSongsRepository) {
    // Wraps the module call so that a null return fails fast with NullPointerException here,
    // rather than later inside a consumer.
    return Preconditions.checkNotNullFromProvides(DownloadPlayListUseCaseModule.INSTANCE.provideDownloadPlayListUseCase(linkFireUseCase, apaMetaDataRepository, playerMusicManagerUseCase, dbInterfaceImpl, playlistDownloadStateProvider, myFavoriteSongsRepository));
  }
}
