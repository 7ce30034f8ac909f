/*
 * Builds DownloadAlbumUseCaseImpl objects for Dagger injection. The five dependency providers are
 * captured once, when the factory is built. Each get() call resolves every provider and hands the
 * results to newInstance, which calls the constructor. The static create method is the way to wire
 * the factory, while newInstance lets callers that already hold the dependencies skip the
 * providers. The only state is the final provider fields, so one factory can serve any number of
 * get() calls.
 */
package com.fenrofen.domain.usecase.download;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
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
public final class DownloadAlbumUseCaseImpl_Factory implements Factory<DownloadAlbumUseCaseImpl> {
  /**
   * Providers are stored rather than resolved here, so each dependency is fetched once per get()
   * call and not when the factory is built.
   */
  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<DbInterface> dbInterfaceImplProvider;

  private final Provider<AlbumDownloadStateProvider> albumDownloadStateProvider;

  public DownloadAlbumUseCaseImpl_Factory(Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<AlbumDownloadStateProvider> albumDownloadStateProvider) {
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.dbInterfaceImplProvider = dbInterfaceImplProvider;
    this.albumDownloadStateProvider = albumDownloadStateProvider;
  }

  @Override
  public DownloadAlbumUseCaseImpl get() {
    // Providers are resolved left to right, in the same order as the constructor parameters. A
    // provider that throws stops creation before the constructor runs. Nothing is cached, so two
    // get() calls produce two separate objects.
    return newInstance(linkFireUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playerMusicManagerUseCaseProvider.get(), dbInterfaceImplProvider.get(), albumDownloadStateProvider.get());
  }

  public static DownloadAlbumUseCaseImpl_Factory create(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<AlbumDownloadStateProvider> albumDownloadStateProvider) {
    return new DownloadAlbumUseCaseImpl_Factory(linkFireUseCaseProvider, apaMetaDataRepositoryProvider, playerMusicManagerUseCaseProvider, dbInterfaceImplProvider, albumDownloadStateProvider);
  }

  public static DownloadAlbumUseCaseImpl newInstance(LinkFireUseCase linkFireUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, DbInterface dbInterfaceImpl,
      AlbumDownloadStateProvider albumDownloadStateProvider) {
    return new DownloadAlbumUseCaseImpl(linkFireUseCase, apaMetaDataRepository, playerMusicManagerUseCase, dbInterfaceImpl, albumDownloadStateProvider);
  }
}
