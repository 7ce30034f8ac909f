/*
 * A Dagger factory that builds PlayerMusicManagerUseCasePreloadDataImpl from a provider of
 * PlayerMusicManager. The component obtains the factory through create, and each call to get()
 * asks the provider for a manager and constructs a new implementation.
 */
package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.managers.player.PlayerMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerMusicManagerUseCasePreloadDataImpl_Factory implements Factory<PlayerMusicManagerUseCasePreloadDataImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  public PlayerMusicManagerUseCasePreloadDataImpl_Factory(Provider<PlayerMusicManager> pmProvider) {
    this.pmProvider = pmProvider;
  }

  @Override
  public PlayerMusicManagerUseCasePreloadDataImpl get() {
    // The provider is resolved on each call to get(), not when the factory is built, so the
    // manager is fetched only when an instance is requested.
    return newInstance(pmProvider.get());
  }

  public static PlayerMusicManagerUseCasePreloadDataImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider) {
    return new PlayerMusicManagerUseCasePreloadDataImpl_Factory(pmProvider);
  }

  /**
   * This lets a caller that already holds a PlayerMusicManager construct the implementation
   * directly, without a provider.
   */
  public static PlayerMusicManagerUseCasePreloadDataImpl newInstance(PlayerMusicManager pm) {
    return new PlayerMusicManagerUseCasePreloadDataImpl(pm);
  }
}
