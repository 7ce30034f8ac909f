/*
 * Builds an EmailButtonClickUseCase for Dagger from four dependencies: an AuthCmValidateEmailTask,
 * the ApaMetaDataRepository, the RequestMusicManager and the FirebaseEngagementUseCase. Each get()
 * asks every provider for its value in that order and passes the results to EmailUseCasesModule's
 * provider method, then returns the null-checked result. The factory stores only the four
 * providers and caches nothing, so each get() resolves all of them again.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.email.EmailButtonClickUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope is recorded as metadata only. Nothing in this class keeps one instance per view model,
 * because get() builds a new use case on every call.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory implements Factory<EmailButtonClickUseCase> {
  private final Provider<AuthCmValidateEmailTask> taskProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<RequestMusicManager> requestsMusicManagerProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory(
      Provider<AuthCmValidateEmailTask> taskProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestsMusicManagerProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.taskProvider = taskProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.requestsMusicManagerProvider = requestsMusicManagerProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public EmailButtonClickUseCase get() {
    // Java evaluates arguments left to right, so the providers are queried in field order. If any
    // provider throws, the remaining ones are never called and the module method never runs.
    return provideEmailButtonClickUseCase(taskProvider.get(), apaRepositoryProvider.get(), requestsMusicManagerProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * This only wraps the given providers and does not call any of them, so no dependency is
   * resolved until get() runs.
   */
  public static EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory create(
      Provider<AuthCmValidateEmailTask> taskProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestsMusicManagerProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory(taskProvider, apaRepositoryProvider, requestsMusicManagerProvider, firebaseEngagementUseCaseProvider);
  }

  public static EmailButtonClickUseCase provideEmailButtonClickUseCase(
      AuthCmValidateEmailTask task, ApaMetaDataRepository repository,
      RequestMusicManager requestsMusicManager,
      FirebaseEngagementUseCase firebaseEngagementUseCaseProvider) {
    // checkNotNullFromProvides returns the module's result unchanged, or throws a
    // NullPointerException if the module returned null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(EmailUseCasesModule.INSTANCE.provideEmailButtonClickUseCase(task, repository, requestsMusicManager, firebaseEngagementUseCaseProvider));
  }
}
