package com.draralor.imk.application;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;

/**
 * The singleton component of the application, in Dagger's generated style (no processor runs in
 * this build): it holds the application-scoped bindings and injects the entry points.
 */
public final class DaggerMyApplication_HiltComponents_SingletonC implements MyApplication_GeneratedInjector {
  private final ApplicationContextModule applicationContextModule;

  private DaggerMyApplication_HiltComponents_SingletonC(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void injectMyApplication(MyApplication _application) {
    // MyApplication has no @Inject members.
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public DaggerMyApplication_HiltComponents_SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerMyApplication_HiltComponents_SingletonC(applicationContextModule);
    }
  }
}
