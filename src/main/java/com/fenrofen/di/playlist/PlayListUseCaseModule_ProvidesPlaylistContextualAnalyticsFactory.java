/*
 * Supplies PlaylistDialogAnalyticUseCase through the module method
 * providesPlaylistContextualAnalytics, using a FirebaseEngagementUseCase resolved through its
 * provider. The provided type lives in the dialog package, although the providing module is
 * PlayListUseCaseModule, so consumers inject the dialog type rather than a playlist one.
 */
package com.fenrofen.di.playlist;

import com.fenrofen.domain.dialog.PlaylistDialogAnalyticUseCase;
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
public final class PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory implements Factory<PlaylistDialogAnalyticUseCase> {
  /**
   * Held as a provider, so the engagement use case is resolved only when get runs, never at
   * construction.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public PlaylistDialogAnalyticUseCase get() {
    // Each call resolves the provider and calls the module again; nothing is kept between calls.
    return providesPlaylistContextualAnalytics(firebaseEngagementUseCaseProvider.get());
  }

  public static PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory(firebaseEngagementUseCaseProvider);
  }

  public static PlaylistDialogAnalyticUseCase providesPlaylistContextualAnalytics(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    // Static entry point for callers that already have an engagement use case; it rejects a null
    // module result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providesPlaylistContextualAnalytics(firebaseEngagementUseCase));
  }
}
