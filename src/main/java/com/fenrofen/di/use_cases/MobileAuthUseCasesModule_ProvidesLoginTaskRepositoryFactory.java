/*
 * Builds a LoginTaskMsisdnRepository for Dagger from a LoginByMSISDNTask and the
 * RequestMusicManager. Each get() resolves both from their providers, task first, passes them to
 * MobileAuthUseCasesModule's provider method and returns its null-checked result. The factory
 * caches nothing.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory implements Factory<LoginTaskMsisdnRepository> {
  private final Provider<LoginByMSISDNTask> loginTaskProvider;

  private final Provider<RequestMusicManager> musicManagerProvider;

  public MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory(
      Provider<LoginByMSISDNTask> loginTaskProvider,
      Provider<RequestMusicManager> musicManagerProvider) {
    this.loginTaskProvider = loginTaskProvider;
    this.musicManagerProvider = musicManagerProvider;
  }

  @Override
  public LoginTaskMsisdnRepository get() {
    // Each get() makes two provider calls. The task is obtained before the manager, so a failure
    // in the first call skips the second.
    return providesLoginTaskRepository(loginTaskProvider.get(), musicManagerProvider.get());
  }

  /**
   * No dependency is touched until get() runs.
   */
  public static MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory create(
      Provider<LoginByMSISDNTask> loginTaskProvider,
      Provider<RequestMusicManager> musicManagerProvider) {
    return new MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory(loginTaskProvider, musicManagerProvider);
  }

  public static LoginTaskMsisdnRepository providesLoginTaskRepository(LoginByMSISDNTask loginTask,
      RequestMusicManager musicManager) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesLoginTaskRepository(loginTask, musicManager));
  }
}
