/*
 * Supplies FacebookAuthUseCaseImpl objects for Dagger from five providers: a metadata repository,
 * a Facebook repository, an onboarding navigation use case and two engagement use cases. Nothing
 * is resolved when the factory is built. Each get() asks every provider in turn and hands the five
 * results to newInstance, which calls the constructor, so repeated get() calls return distinct
 * objects. The static create and the public constructor build the factory the same way.
 */
package com.fenrofen.domain.usecase.mobile;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.onboarding.FacebookRepository;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Both metadata annotations carry no values, so this binding records no qualifier and no scope.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FacebookAuthUseCaseImpl_Factory implements Factory<FacebookAuthUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<FacebookRepository> facebookRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  // Kept apart from engagementUseCaseProvider because the two supply different engagement use case
  // types, and the constructor takes both.
  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  public FacebookAuthUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.facebookRepositoryProvider = facebookRepositoryProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
    this.engagementUseCaseProvider = engagementUseCaseProvider;
  }

  @Override
  public FacebookAuthUseCaseImpl get() {
    // Providers are queried in parameter order, from the metadata repository to the engagement use
    // case. Whether a provider hands back a shared or a new dependency depends on that provider,
    // not on this factory.
    return newInstance(apaMetaDataRepositoryProvider.get(), facebookRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), firebaseUseCaseProvider.get(), engagementUseCaseProvider.get());
  }

  public static FacebookAuthUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    return new FacebookAuthUseCaseImpl_Factory(apaMetaDataRepositoryProvider, facebookRepositoryProvider, navigationOnBoardingUseCaseProvider, firebaseUseCaseProvider, engagementUseCaseProvider);
  }

  // Builds the use case from dependencies that are already resolved, skipping the providers; get()
  // also goes through here, so construction happens in one place.
  public static FacebookAuthUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository,
      FacebookRepository facebookRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      FirebaseEngagementUseCase firebaseUseCase, EngagementUseCase engagementUseCase) {
    return new FacebookAuthUseCaseImpl(apaMetaDataRepository, facebookRepository, navigationOnBoardingUseCase, firebaseUseCase, engagementUseCase);
  }
}
