/*
 * Supplies DownloadPlayListUseCaseImpl objects to Dagger. Six providers are held in final fields,
 * and get() pulls one value from each and passes them through newInstance to the constructor. The
 * shape mirrors the album download factory, with a playlist download state provider in place of
 * the album one and a MyFavoriteSongsRepository provider added as a sixth dependency. create and
 * the constructor are interchangeable ways to build the factory, while newInstance skips providers
 * entirely.
 */
package com.fenrofen.domain.usecase.download;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadPlayListUseCaseImpl_Factory implements Factory<DownloadPlayListUseCaseImpl> {
  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<DbInterface> dbInterfaceImplProvider;

  private final Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider;

  /**
   * This is the sixth and last dependency, and get() and newInstance both pass it in the final
   * position. Any reordering of the constructor parameters must change all three signatures
   * together.
   */
  private final Provider<MyFavoriteSongsRepository> repositoryProvider;

  public DownloadPlayListUseCaseImpl_Factory(Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider) {
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.dbInterfaceImplProvider = dbInterfaceImplProvider;
    this.playlistDownloadStateProvider = playlistDownloadStateProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DownloadPlayListUseCaseImpl get() {
    // Each call resolves all six providers anew and returns a fresh object. The resolved values
    // are not kept, so whether two use cases share a dependency depends only on how each provider
    // is scoped.
    return newInstance(linkFireUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playerMusicManagerUseCaseProvider.get(), dbInterfaceImplProvider.get(), playlistDownloadStateProvider.get(), repositoryProvider.get());
  }

  public static DownloadPlayListUseCaseImpl_Factory create(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider) {
    return new DownloadPlayListUseCaseImpl_Factory(linkFireUseCaseProvider, apaMetaDataRepositoryProvider, playerMusicManagerUseCaseProvider, dbInterfaceImplProvider, playlistDownloadStateProvider, repositoryProvider);
  }

  /**
   * Builds the use case straight from resolved dependencies, with no Provider involved. get()
   * delegates here so that construction lives in one place.
   */
  public static DownloadPlayListUseCaseImpl newInstance(LinkFireUseCase linkFireUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, DbInterface dbInterfaceImpl,
      PlaylistDownloadStateProvider playlistDownloadStateProvider,
      MyFavoriteSongsRepository repository) {
    return new DownloadPlayListUseCaseImpl(linkFireUseCase, apaMetaDataRepository, playerMusicManagerUseCase, dbInterfaceImpl, playlistDownloadStateProvider, repository);
  }
}
