/*
 * Builds PlaylistAnalyticsUseCase around a FirebaseEngagementUseCase. get resolves that single
 * dependency and hands it to PlayListUseCaseModule.providesPlaylistAnalytics. The sibling
 * contextual-analytics factory takes the same dependency but yields PlaylistDialogAnalyticUseCase,
 * so the two analytics use cases are separate bindings with separate module methods.
 */
package com.fenrofen.di.playlist;

import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory implements Factory<PlaylistAnalyticsUseCase> {
  /**
   * Stored as a provider, so the engagement use case is only resolved when get runs.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public PlaylistAnalyticsUseCase get() {
    // The engagement use case is fetched on each call. If its provider hands out one shared
    // object, both analytics factories end up wrapping that same object.
    return providesPlaylistAnalytics(firebaseEngagementUseCaseProvider.get());
  }

  public static PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory(firebaseEngagementUseCaseProvider);
  }

  public static PlaylistAnalyticsUseCase providesPlaylistAnalytics(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    // A null result from the module surfaces as NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providesPlaylistAnalytics(firebaseEngagementUseCase));
  }
}
