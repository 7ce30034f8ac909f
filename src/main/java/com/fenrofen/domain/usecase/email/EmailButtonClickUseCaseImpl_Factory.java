/*
 * Supplies EmailButtonClickUseCaseImpl objects for Dagger from four dependencies: the metadata
 * repository, an AuthCmValidateEmailTask, a RequestMusicManager and a FirebaseEngagementUseCase.
 * The providers are captured in final fields when the factory is made through create or the
 * constructor. Each get() call resolves all four and forwards them to newInstance, the single
 * place where the use case constructor is called.
 */
package com.fenrofen.domain.usecase.email;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailButtonClickUseCaseImpl_Factory implements Factory<EmailButtonClickUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  /**
   * The task comes through its own provider. If that binding is unscoped, each use case built by
   * get() receives its own task object rather than sharing one.
   */
  private final Provider<AuthCmValidateEmailTask> taskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public EmailButtonClickUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<AuthCmValidateEmailTask> taskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.taskProvider = taskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public EmailButtonClickUseCaseImpl get() {
    // The argument order must match newInstance and the constructor: repository, task, request
    // manager, then FirebaseEngagementUseCase.
    return newInstance(apaRepositoryProvider.get(), taskProvider.get(), requestMusicManagerProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static EmailButtonClickUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<AuthCmValidateEmailTask> taskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new EmailButtonClickUseCaseImpl_Factory(apaRepositoryProvider, taskProvider, requestMusicManagerProvider, firebaseEngagementUseCaseProvider);
  }

  public static EmailButtonClickUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      AuthCmValidateEmailTask task, RequestMusicManager requestMusicManager,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new EmailButtonClickUseCaseImpl(apaRepository, task, requestMusicManager, firebaseEngagementUseCase);
  }
}
