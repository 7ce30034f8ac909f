/*
 * Builds a FacebookAuthUseCase for Dagger from the ApaMetaDataRepository, the FacebookRepository,
 * the NavigationOnBoardingUseCase and two analytics use cases. On each get(), the five providers
 * are asked in field order, their results go to MobileAuthUseCasesModule's provider method, and
 * the result is null-checked before it is returned. The factory stores providers only, so every
 * dependency is resolved again on each call. FacebookRepository is the type that FacebookModule's
 * factory in this package produces.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.onboarding.FacebookRepository;
import com.fenrofen.domain.mobile.FacebookAuthUseCase;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory implements Factory<FacebookAuthUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * Calling get() on this provider may itself construct a FacebookRepository, so one get() on this
   * factory can trigger further dependency resolution.
   */
  private final Provider<FacebookRepository> facebookRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  /**
   * FirebaseEngagementUseCase and EngagementUseCase are distinct types, so the graph must bind
   * both for this factory to be usable.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  public MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.facebookRepositoryProvider = facebookRepositoryProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.engagementUseCaseProvider = engagementUseCaseProvider;
  }

  @Override
  public FacebookAuthUseCase get() {
    // Arguments are evaluated left to right, in the order of the module method's parameters. An
    // exception from any provider leaves the later providers uncalled.
    return providesFacebookAuthUseCase(apaMetaDataRepositoryProvider.get(), facebookRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), engagementUseCaseProvider.get());
  }

  /**
   * This stores the providers without resolving any of them.
   */
  public static MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    return new MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory(apaMetaDataRepositoryProvider, facebookRepositoryProvider, navigationOnBoardingUseCaseProvider, firebaseEngagementUseCaseProvider, engagementUseCaseProvider);
  }

  public static FacebookAuthUseCase providesFacebookAuthUseCase(
      ApaMetaDataRepository apaMetaDataRepository, FacebookRepository facebookRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase, EngagementUseCase engagementUseCase) {
    // Throws a NullPointerException if the module returns null, so no null FacebookAuthUseCase
    // reaches the caller.
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesFacebookAuthUseCase(apaMetaDataRepository, facebookRepository, navigationOnBoardingUseCase, firebaseEngagementUseCase, engagementUseCase));
  }
}
