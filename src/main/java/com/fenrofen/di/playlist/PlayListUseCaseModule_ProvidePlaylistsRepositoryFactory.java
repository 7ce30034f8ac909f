/*
 * Supplies PlaylistsRepository by passing a Context from its provider to
 * PlayListUseCaseModule.providePlaylistsRepository.
 * PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory in this package takes a
 * PlaylistsRepository as its sole input.
 */
package com.fenrofen.di.playlist;

import android.content.Context;

import com.alrarix.repository.PlaylistsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context dependency carries the Hilt ApplicationContext qualifier, so it is the application
 * context rather than a screen-level one.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory implements Factory<PlaylistsRepository> {
  private final Provider<Context> contextProvider;

  public PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistsRepository get() {
    // Resolves the Context and calls the module on each request. Whether a repository is shared
    // depends on the module and the graph, not on this class.
    return providePlaylistsRepository(contextProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory(contextProvider);
  }

  public static PlaylistsRepository providePlaylistsRepository(Context context) {
    // A null repository from the module is rejected here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlaylistsRepository(context));
  }
}
