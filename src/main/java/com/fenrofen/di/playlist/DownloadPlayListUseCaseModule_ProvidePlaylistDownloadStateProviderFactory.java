/*
 * Supplies PlaylistDownloadStateProvider from DownloadPlayListUseCaseModule with no inputs. One
 * shared factory object answers all requests, and get calls the module on each request.
 */
package com.fenrofen.di.playlist;

import com.alrarix.managers.player.PlaylistDownloadStateProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory implements Factory<PlaylistDownloadStateProvider> {
  @Override
  public PlaylistDownloadStateProvider get() {
    return providePlaylistDownloadStateProvider();
  }

  public static DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory create(
      ) {
    // Always returns the same holder instance; the factory has no fields, so one object can serve
    // every caller.
    return InstanceHolder.INSTANCE;
  }

  public static PlaylistDownloadStateProvider providePlaylistDownloadStateProvider() {
    return Preconditions.checkNotNullFromProvides(DownloadPlayListUseCaseModule.INSTANCE.providePlaylistDownloadStateProvider());
  }

  /**
   * Lazy holder: INSTANCE is built on first access, exactly once, under JVM class-initialization
   * rules.
   */
  public static final class InstanceHolder {
    private static final DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory INSTANCE = new DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory();

    private InstanceHolder() {}
  }
}
