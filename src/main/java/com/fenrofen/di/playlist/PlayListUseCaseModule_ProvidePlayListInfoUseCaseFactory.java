/*
 * Builds PlayListInfoUseCase from a PlaylistsRepository. get pulls the repository from its
 * provider, passes it to PlayListUseCaseModule.providePlayListInfoUseCase and returns the non-null
 * result. A PlaylistsRepository binding is also supplied by
 * PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory in this package.
 */
package com.fenrofen.di.playlist;

import com.alrarix.repository.PlaylistsRepository;
import com.fenrofen.domain.playlist.PlayListInfoUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory implements Factory<PlayListInfoUseCase> {
  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  public PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory(
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
  }

  @Override
  public PlayListInfoUseCase get() {
    // Performs a fresh provider lookup and module call per request; this factory keeps no instance
    // between calls.
    return providePlayListInfoUseCase(playlistsRepositoryProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory create(
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    return new PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory(playlistsRepositoryProvider);
  }

  public static PlayListInfoUseCase providePlayListInfoUseCase(
      PlaylistsRepository playlistsRepository) {
    // A null from the module raises NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlayListInfoUseCase(playlistsRepository));
  }
}
