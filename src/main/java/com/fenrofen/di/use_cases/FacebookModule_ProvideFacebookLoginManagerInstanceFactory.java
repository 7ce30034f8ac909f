/*
 * Supplies the Facebook SDK LoginManager by sending each get() to FacebookModule. The factory has
 * no state and is shared through one lazily built instance.
 */
package com.fenrofen.di.use_cases;

import com.facebook.login.LoginManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class FacebookModule_ProvideFacebookLoginManagerInstanceFactory implements Factory<LoginManager> {
  @Override
  public LoginManager get() {
    return provideFacebookLoginManagerInstance();
  }

  public static FacebookModule_ProvideFacebookLoginManagerInstanceFactory create() {
    // Hands back the single holder instance instead of allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static LoginManager provideFacebookLoginManagerInstance() {
    // If the module method returns null, this throws a NullPointerException instead of passing the
    // null on.
    return Preconditions.checkNotNullFromProvides(FacebookModule.INSTANCE.provideFacebookLoginManagerInstance());
  }

  public static final class InstanceHolder {
    private static final FacebookModule_ProvideFacebookLoginManagerInstanceFactory INSTANCE = new FacebookModule_ProvideFacebookLoginManagerInstanceFactory();

    private InstanceHolder() {
    }
  }
}
