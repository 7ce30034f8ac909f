/*
 * Supplies the DbInterface binding from DownloadPlayListUseCaseModule. It takes no dependencies,
 * so one stateless factory object serves every request, while get still calls the module each
 * time.
 */
package com.fenrofen.di.playlist;

import com.alrarix.downloads.DbInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory implements Factory<DbInterface> {
  @Override
  public DbInterface get() {
    return provideDbInterface();
  }

  public static DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory create() {
    // Returns the one shared instance instead of allocating a new one, since the factory holds no
    // state.
    return InstanceHolder.INSTANCE;
  }

  public static DbInterface provideDbInterface() {
    return Preconditions.checkNotNullFromProvides(DownloadPlayListUseCaseModule.INSTANCE.provideDbInterface());
  }

  /**
   * The holder class defers building INSTANCE until create first touches it. JVM class
   * initialization makes that happen once, even across threads.
   */
  public static final class InstanceHolder {
    private static final DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory INSTANCE = new DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory();

    private InstanceHolder() {}
  }
}
