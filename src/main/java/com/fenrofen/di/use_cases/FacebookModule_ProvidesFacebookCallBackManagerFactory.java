/*
 * Supplies the Facebook SDK CallbackManager by sending each get() to FacebookModule, through one
 * lazily created factory instance with no state.
 */
package com.fenrofen.di.use_cases;

import com.facebook.CallbackManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class FacebookModule_ProvidesFacebookCallBackManagerFactory implements Factory<CallbackManager> {
  @Override
  public CallbackManager get() {
    // Nothing is cached here. Each call runs the module method again and returns whatever it
    // produces on that call.
    return providesFacebookCallBackManager();
  }

  public static FacebookModule_ProvidesFacebookCallBackManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CallbackManager providesFacebookCallBackManager() {
    return Preconditions.checkNotNullFromProvides(FacebookModule.INSTANCE.providesFacebookCallBackManager());
  }

  public static final class InstanceHolder {
    /**
     * Created only once, on first use of InstanceHolder, as JVM class initialization guarantees.
     */
    private static final FacebookModule_ProvidesFacebookCallBackManagerFactory INSTANCE = new FacebookModule_ProvidesFacebookCallBackManagerFactory();

    private InstanceHolder() {
    }
  }
}
