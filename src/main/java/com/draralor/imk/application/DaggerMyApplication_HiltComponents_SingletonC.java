package com.draralor.imk.application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.repository.AddonRepositoryImpl;
import com.fenrofen.domain.usecase.addon.AddonUseCase;
import com.fenrofen.domain.usecase.addon.AddonUseCaseImpl;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadData;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadDataImpl_Factory;
import com.fenrofen.presentation.player.PlayerViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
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

  private PlayerMusicManagerUseCasePreloadData playerMusicManagerUseCasePreloadData() {
    return PlayerMusicManagerUseCasePreloadDataImpl_Factory.newInstance(PlayerMusicManager.getInstance());
  }

  /** The add-ons' pages (AddonModule over AddonRepositoryImplKModule's repository). */
  public AddonUseCase addonUseCase() {
    return new AddonUseCaseImpl(new AddonRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
  }

  /** The view models of the entry points' screens; others come from the screen's own factory. */
  public ViewModelProvider.Factory viewModelFactory(final ViewModelProvider.Factory delegateFactory) {
    return new ViewModelProvider.Factory() {
      @SuppressWarnings("unchecked")
      @NonNull
      @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        if (modelClass == PlayerViewModel.class) {
          return (T) new PlayerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
              playerMusicManagerUseCasePreloadData());
        }
        return delegateFactory.create(modelClass, extras);
      }
    };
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
