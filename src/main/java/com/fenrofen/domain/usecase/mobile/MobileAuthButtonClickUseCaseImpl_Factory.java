/*
 * Supplies MobileAuthButtonClickUseCaseImpl objects for Dagger from four providers: a metadata
 * repository, an SMS code use case, an SMS code error handler and an engagement use case. The
 * providers are stored unresolved. Each get() resolves all four and passes them to newInstance,
 * which runs the constructor, so each call creates a new use case.
 */
package com.fenrofen.domain.usecase.mobile;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MobileAuthButtonClickUseCaseImpl_Factory implements Factory<MobileAuthButtonClickUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<SmsCodeUseCase> smsCodeUseCaseProvider;

  // Paired with smsCodeUseCaseProvider; both are resolved on every get(), so the code use case and
  // its error handler are fetched together each time.
  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public MobileAuthButtonClickUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.smsCodeUseCaseProvider = smsCodeUseCaseProvider;
    this.smsCodeErrorHandlerUCProvider = smsCodeErrorHandlerUCProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public MobileAuthButtonClickUseCaseImpl get() {
    // Arguments are evaluated left to right, so the four providers are asked in declaration order;
    // if one throws, the providers after it are never called.
    return newInstance(apaRepositoryProvider.get(), smsCodeUseCaseProvider.get(), smsCodeErrorHandlerUCProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static MobileAuthButtonClickUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new MobileAuthButtonClickUseCaseImpl_Factory(apaRepositoryProvider, smsCodeUseCaseProvider, smsCodeErrorHandlerUCProvider, firebaseEngagementUseCaseProvider);
  }

  // Public so that callers holding ready dependencies can create the use case without going
  // through providers.
  public static MobileAuthButtonClickUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository, SmsCodeUseCase smsCodeUseCase,
      SmsCodeErrorHandlerUseCase smsCodeErrorHandlerUC,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new MobileAuthButtonClickUseCaseImpl(apaRepository, smsCodeUseCase, smsCodeErrorHandlerUC, firebaseEngagementUseCase);
  }
}
