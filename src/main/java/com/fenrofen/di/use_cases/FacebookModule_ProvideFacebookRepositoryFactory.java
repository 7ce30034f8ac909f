/*
 * Builds a FacebookRepository for Dagger from five dependencies: the LoginByFacebookTask, the
 * SDK's LoginManager and CallbackManager, the RequestMusicManager and the LoginDataRepository.
 * Each get() resolves all five from their providers in that order and passes them to
 * FacebookModule's provider method, then returns its null-checked result. Only the providers are
 * stored, and this class keeps no repository between calls.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByFacebookTask;
import com.alrarix.repository.LoginDataRepository;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.fenrofen.data.repository.onboarding.FacebookRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class FacebookModule_ProvideFacebookRepositoryFactory implements Factory<FacebookRepository> {
  private final Provider<LoginByFacebookTask> loginTaskProvider;

  /**
   * Both SDK managers arrive through providers. FacebookModule in this package also has provider
   * methods that return a LoginManager and a CallbackManager.
   */
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<CallbackManager> callbackManagerProvider;

  private final Provider<RequestMusicManager> musicManagerProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  public FacebookModule_ProvideFacebookRepositoryFactory(
      Provider<LoginByFacebookTask> loginTaskProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<RequestMusicManager> musicManagerProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider) {
    this.loginTaskProvider = loginTaskProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.callbackManagerProvider = callbackManagerProvider;
    this.musicManagerProvider = musicManagerProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
  }

  @Override
  public FacebookRepository get() {
    // The five providers are queried left to right. If any of them throws, FacebookModule is never
    // called and no partly built repository is produced.
    return provideFacebookRepository(loginTaskProvider.get(), loginManagerProvider.get(), callbackManagerProvider.get(), musicManagerProvider.get(), loginDataRepositoryProvider.get());
  }

  /**
   * This only stores the providers; none of them is called until get() runs.
   */
  public static FacebookModule_ProvideFacebookRepositoryFactory create(
      Provider<LoginByFacebookTask> loginTaskProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<RequestMusicManager> musicManagerProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider) {
    return new FacebookModule_ProvideFacebookRepositoryFactory(loginTaskProvider, loginManagerProvider, callbackManagerProvider, musicManagerProvider, loginDataRepositoryProvider);
  }

  public static FacebookRepository provideFacebookRepository(LoginByFacebookTask loginTask,
      LoginManager loginManager, CallbackManager callbackManager,
      RequestMusicManager musicManager, LoginDataRepository loginDataRepository) {
    // Throws a NullPointerException if FacebookModule returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(FacebookModule.INSTANCE.provideFacebookRepository(loginTask, loginManager, callbackManager, musicManager, loginDataRepository));
  }
}
