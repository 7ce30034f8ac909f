/*
 * Builds LoginDataUseCaseImpl objects for Dagger from two javax.inject providers, one for a login
 * data repository and one for a music request manager. The constructor only stores the providers.
 * Each get() resolves both and passes them to newInstance, which calls the constructor, so every
 * get() returns a new object.
 */
package com.fenrofen.domain.usecase.logindata;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.LoginDataRepository;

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
public final class LoginDataUseCaseImpl_Factory implements Factory<LoginDataUseCaseImpl> {
  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public LoginDataUseCaseImpl_Factory(Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public LoginDataUseCaseImpl get() {
    // Java evaluates arguments left to right, so the repository provider is asked before the
    // manager provider; if either throws, no instance is created.
    return newInstance(loginDataRepositoryProvider.get(), requestMusicManagerProvider.get());
  }

  public static LoginDataUseCaseImpl_Factory create(Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new LoginDataUseCaseImpl_Factory(loginDataRepositoryProvider, requestMusicManagerProvider);
  }

  // Public so that callers already holding both dependencies can build the use case directly,
  // without providers.
  public static LoginDataUseCaseImpl newInstance(LoginDataRepository loginDataRepository,
      RequestMusicManager requestMusicManager) {
    return new LoginDataUseCaseImpl(loginDataRepository, requestMusicManager);
  }
}
