/*
 * Builds a MobileAuthButtonClickUseCase for Dagger from the ApaMetaDataRepository, the
 * SmsCodeUseCase, the SmsCodeErrorHandlerUseCase and the FirebaseEngagementUseCase. Each get()
 * pulls all four from their providers in that order and hands them to MobileAuthUseCasesModule's
 * provider method, returning the result only after a null check. The factory keeps nothing but the
 * providers, so this class never reuses a use case instance.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModelScoped is recorded here as metadata only. This class itself never holds on to a built
 * instance.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory implements Factory<MobileAuthButtonClickUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * SmsCodeUseCase and SmsCodeErrorHandlerUseCase are separate bindings, and both must be
   * available in the graph for this factory to work.
   */
  private final Provider<SmsCodeUseCase> smsCodeUseCaseProvider;

  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.smsCodeUseCaseProvider = smsCodeUseCaseProvider;
    this.smsCodeErrorHandlerUseCaseProvider = smsCodeErrorHandlerUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public MobileAuthButtonClickUseCase get() {
    // Left-to-right evaluation resolves the repository first and the engagement use case last. A
    // provider that throws stops the module method from running.
    return providesMobileAuthButtonClickUseCase(apaMetaDataRepositoryProvider.get(), smsCodeUseCaseProvider.get(), smsCodeErrorHandlerUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * This wraps the providers without calling any of them.
   */
  public static MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory(apaMetaDataRepositoryProvider, smsCodeUseCaseProvider, smsCodeErrorHandlerUseCaseProvider, firebaseEngagementUseCaseProvider);
  }

  public static MobileAuthButtonClickUseCase providesMobileAuthButtonClickUseCase(
      ApaMetaDataRepository apaMetaDataRepository, SmsCodeUseCase smsCodeUseCase,
      SmsCodeErrorHandlerUseCase smsCodeErrorHandlerUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    // checkNotNullFromProvides passes a non-null result through unchanged and throws a
    // NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesMobileAuthButtonClickUseCase(apaMetaDataRepository, smsCodeUseCase, smsCodeErrorHandlerUseCase, firebaseEngagementUseCase));
  }
}
