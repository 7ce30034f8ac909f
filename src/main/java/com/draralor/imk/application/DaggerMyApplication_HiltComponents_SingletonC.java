/*
 * Assembles the application's objects by hand: the component keeps only the
 * ApplicationContextModule and creates each use case, repository and view model with new or a
 * module's provide method when asked, caching nothing in its own fields. A context reaches its
 * component through of, entry points reach activities through activityComponent, and screens get
 * view models through viewModelFactory, which hands HiltViewModelFactory the key set and a builder
 * of view-model components. Each view-model component holds one SavedStateHandle and a map whose
 * providers build the matching view model with it. Builder needs the context module set before
 * build.
 */
package com.draralor.imk.application;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.di.playlist.DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory;
import com.fenrofen.di.playlist.DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory;
import com.fenrofen.di.playlist.DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory;
import com.fenrofen.di.playlist.PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory;
import com.fenrofen.di.playlist.PlayListUseCaseModule_ProvidePlayListUseCaseFactory;
import com.fenrofen.di.playlist.PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory;
import com.fenrofen.di.playlist.PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory;
import com.fenrofen.di.playlist.PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory;
import com.fenrofen.di.playlist.PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory;
import com.fenrofen.domain.album.AlbumAnalyticsUseCase;
import com.fenrofen.domain.dialog.PlaylistDialogAnalyticUseCase;
import com.fenrofen.domain.usecase.album.AlbumAnalyticUseCaseImpl;
import com.fenrofen.domain.usecase.download.DownloadAlbumUseCaseImpl;
import com.fenrofen.domain.usecase.download.DownloadAlbumUseCaseImpl_Factory;
import com.fenrofen.presentation.playlist.PlaylistViewModel;
import com.alrarix.repository.AddonRepositoryImpl;
import com.fenrofen.domain.usecase.addon.AddonUseCase;
import com.fenrofen.domain.usecase.addon.AddonUseCaseImpl;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask;
import com.alrarix.managers.request.tasks.LoginByFacebookTask;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.repository.LoginDataRepository;
import com.draralor.imk.model.MySubscription;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl;
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl;
import com.fenrofen.di.common.DispatchersModule;
import com.fenrofen.di.onboarding.welcome.WelcomeModule_ProvideUseCaseFactory;
import com.fenrofen.di.use_cases.EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory;
import com.fenrofen.di.use_cases.EmailUseCasesModule_ProvideEmailInitUseCaseFactory;
import com.fenrofen.di.use_cases.EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory;
import com.fenrofen.di.use_cases.FacebookModule_ProvideFacebookLoginManagerInstanceFactory;
import com.fenrofen.di.use_cases.FacebookModule_ProvideFacebookRepositoryFactory;
import com.fenrofen.di.use_cases.FacebookModule_ProvidesFacebookCallBackManagerFactory;
import com.fenrofen.di.use_cases.MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory;
import com.fenrofen.di.use_cases.MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory;
import com.fenrofen.di.use_cases.MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory;
import com.fenrofen.di.use_cases.MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory;
import com.fenrofen.domain.search.SearchUseCaseImpl;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCaseImpl;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadData;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadDataImpl_Factory;
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCaseImpl_Factory;
import com.fenrofen.domain.usecase.editemail.EmailLabelUseCaseImpl_Factory;
import com.fenrofen.domain.usecase.logindata.LoginDataUseCaseImpl;
import com.fenrofen.domain.usecase.logindata.LoginDataUseCaseImpl_Factory;
import com.fenrofen.domain.usecase.mobile.MobileAuthTextFieldEvalUseCaseImpl_Factory;
import com.fenrofen.domain.usecase.mydata.MyDataUseCaseImpl_Factory;
import com.fenrofen.domain.usecase.radio.DartStationUseCaseImpl;
import com.fenrofen.presentation.artists.presentation.ArtistSelectorViewModel;
import com.fenrofen.presentation.demographics.DemographicsViewModel;
import com.fenrofen.presentation.editdata.EditEmailViewModel;
import com.fenrofen.presentation.mydata.MyDataViewModel;
import com.fenrofen.presentation.onboarding.email.EmailViewModel;
import com.fenrofen.presentation.onboarding.legal_information.LegalInformationViewModel;
import com.fenrofen.presentation.onboarding.mobile.MobileAuthViewModel;
import com.fenrofen.presentation.onboarding.password.PasswordViewModel;
import com.fenrofen.presentation.onboarding.recover.RecoverViewModel;
import com.fenrofen.presentation.onboarding.sms.SmsCodeValidationViewModel;
import com.fenrofen.presentation.onboarding.welcome.WelcomeViewModel;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.searchresult.SearchResultViewModel;
import com.fenrofen.presentation.searchresult.SearchResultViewModel_Factory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.internal.Preconditions;

/**
 * The singleton component of the application, in Dagger's generated style (no processor runs in
 * this build): it holds the application-scoped bindings, injects the entry points and builds the
 * view-model components, whose map creates the Hilt view models.
 */
public final class DaggerMyApplication_HiltComponents_SingletonC implements MyApplication_GeneratedInjector {
  /**
   * The only state; context() reads the application context from it on each call.
   */
  private final ApplicationContextModule applicationContextModule;

  private DaggerMyApplication_HiltComponents_SingletonC(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /** The component of the application that a context belongs to. */
  public static DaggerMyApplication_HiltComponents_SingletonC of(Context context) {
    // The application context must implement GeneratedComponentManagerHolder and return this
    // component type, or the casts throw ClassCastException.
    return (DaggerMyApplication_HiltComponents_SingletonC) ((GeneratedComponentManagerHolder) context.getApplicationContext()).generatedComponent();
  }

  @Override
  public void injectMyApplication(MyApplication _application) {
    // MyApplication has no @Inject members.
  }

  private Context context() {
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  private PlayerMusicManagerUseCasePreloadData playerMusicManagerUseCasePreloadData() {
    // Wraps the PlayerMusicManager that getInstance returns at each call.
    return PlayerMusicManagerUseCasePreloadDataImpl_Factory.newInstance(PlayerMusicManager.getInstance());
  }

  /** The add-ons' pages (AddonModule over AddonRepositoryImplKModule's repository). */
  public AddonUseCase addonUseCase() {
    // Each call creates a new repository and use case over the application context.
    return new AddonUseCaseImpl(new AddonRepositoryImpl(context()));
  }

  private FirebaseEngagementUseCase firebaseEngagementUseCase() {
    // Several accessors and providers call this; each call yields its own
    // FirebaseEngagementUseCaseImpl.
    return new FirebaseEngagementUseCaseImpl(context());
  }

  /** An album's download (DownloadAlbumUseCaseModule's state provider) and its analytics. */
  public DownloadAlbumUseCaseImpl downloadAlbumUseCase() {
    // Each call creates a new LinkfirePresenter, metadata repository and
    // AlbumDownloadStateProvider; the database interface comes from the same provider that
    // PlaylistViewModel's download use case uses.
    return DownloadAlbumUseCaseImpl_Factory.newInstance(new LinkfirePresenter(context()), new ApaMetaDataRepository(), PlayerMusicManager.getInstance(),
        DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory.provideDbInterface(), new AlbumDownloadStateProvider());
  }

  public AlbumAnalyticsUseCase albumAnalyticsUseCase() {
    // The album analytics wrap a new engagement use case per call.
    return new AlbumAnalyticUseCaseImpl(firebaseEngagementUseCase());
  }

  /** The analytics of the add-to-playlist and new-playlist dialogs. */
  public PlaylistDialogAnalyticUseCase playlistDialogAnalyticUseCase() {
    // Goes through the playlist module's contextual-analytics provider over a new engagement use
    // case.
    return PlayListUseCaseModule_ProvidesPlaylistContextualAnalyticsFactory.providesPlaylistContextualAnalytics(firebaseEngagementUseCase());
  }

  private LoginDataRepository loginDataRepository() {
    return new LoginDataRepository(context());
  }

  private LoginDataUseCaseImpl loginDataUseCaseImpl() {
    // Pairs a new LoginDataRepository with the RequestMusicManager instance; the password and SMS
    // screens each get one.
    return LoginDataUseCaseImpl_Factory.newInstance(loginDataRepository(), RequestMusicManager.getInstance());
  }

  private NavigationOnBoardingUseCase navigationOnBoardingUseCase() {
    // Used by the welcome, password, SMS code and demographics view models.
    return new NavigationOnBoardingUseCase(context());
  }

  /** The Hilt view models of every screen, through the activity's default view-model factory. */
  public ViewModelProvider.Factory viewModelFactory(ViewModelProvider.Factory delegateFactory) {
    // HiltViewModelFactory creates the classes in the key set through a view-model component from
    // this builder and sends all other classes to delegateFactory. The one builder is reused, its
    // handle set again before each build, so every built component keeps the handle it got.
    return new HiltViewModelFactory(viewModelKeys(), delegateFactory, new ViewModelCBuilder());
  }

  private Map<Class<?>, Boolean> viewModelKeys() {
    // The keys are read from a map built with a null handle; its providers never run here, so the
    // null is never used, but building the map still reads the context and creates an
    // ApaMetaDataRepository.
    Map<Class<?>, Boolean> keys = new HashMap<>();
    // Every key maps to true, and a class added to getHiltViewModelMap joins the key set at once,
    // so the two stay in step.
    for (Class<?> key : new ViewModelCImpl(null).getHiltViewModelMap().keySet()) keys.put(key, true);
    return keys;
  }

  /** The component of an activity, as hiltViewModel() reaches it through EntryPoints. */
  public Object activityComponent() {
    // A new object per call; it carries no state, since each of its methods recomputes the keys or
    // makes a new builder.
    return new ActivityCImpl();
  }

  /**
   * Gives the activity-side entry point the same key set and builder kind that viewModelFactory
   * uses.
   */
  private final class ActivityCImpl implements HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return viewModelKeys();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder();
    }
  }

  private final class ViewModelCBuilder implements ViewModelComponentBuilder {
    /**
     * Held until build; if savedStateHandle is never called, view models that take the handle get
     * null.
     */
    private SavedStateHandle savedStateHandle;

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException here rather than inside a view model.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // The lifecycle is accepted and dropped; no view model here receives it.
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new ViewModelCImpl(savedStateHandle);
    }
  }

  private final class ViewModelCImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * Shared by every provider of this component's map; the password, recover, legal information,
     * SMS code, artist selector and playlist view models take it.
     */
    private final SavedStateHandle savedStateHandle;

    ViewModelCImpl(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // The map is built anew on each call: the context, one ApaMetaDataRepository and the
      // RequestMusicManager instance are captured by its providers, while helpers such as
      // firebaseEngagementUseCase run again each time a provider runs.
      Context context = context();
      ApaMetaDataRepository apa = new ApaMetaDataRepository();
      RequestMusicManager requests = RequestMusicManager.getInstance();
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      map.put(PlayerViewModel.class, () -> new PlayerViewModel(context, playerMusicManagerUseCasePreloadData()));
      // A Facebook repository over a new LoginByFacebookTask, login manager and callback manager
      // is wrapped in the Facebook auth use case, with onboarding navigation and both engagement
      // use cases.
      map.put(WelcomeViewModel.class, () -> new WelcomeViewModel(WelcomeModule_ProvideUseCaseFactory.provideUseCase(apa),
          MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory.providesFacebookAuthUseCase(apa,
              FacebookModule_ProvideFacebookRepositoryFactory.provideFacebookRepository(new LoginByFacebookTask(context),
                  FacebookModule_ProvideFacebookLoginManagerInstanceFactory.provideFacebookLoginManagerInstance(),
                  FacebookModule_ProvidesFacebookCallBackManagerFactory.providesFacebookCallBackManager(), requests, loginDataRepository()),
              navigationOnBoardingUseCase(), firebaseEngagementUseCase(), new EngagementUseCase(context))));
      // The email button use case is given a new AuthCmValidateEmailTask and the shared request
      // manager.
      map.put(EmailViewModel.class, () -> new EmailViewModel(context, EmailUseCasesModule_ProvideEmailInitUseCaseFactory.provideEmailInitUseCase(apa),
          EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory.provideEmailButtonClickUseCase(new AuthCmValidateEmailTask(context), apa, requests, firebaseEngagementUseCase()),
          EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory.provideEmailTextFieldEvalUseCase()));
      map.put(PasswordViewModel.class, () -> new PasswordViewModel(savedStateHandle, apa, requests, loginDataUseCaseImpl(),
          navigationOnBoardingUseCase(), firebaseEngagementUseCase()));
      map.put(RecoverViewModel.class, () -> new RecoverViewModel(savedStateHandle, context, apa, requests));
      map.put(LegalInformationViewModel.class, () -> new LegalInformationViewModel(savedStateHandle, apa));
      // The mobile button use case combines an SmsCodeUseCase and an error handler; the SMS screen
      // below gets its own SmsCodeErrorHandlerUseCase, not this instance.
      map.put(MobileAuthViewModel.class, () -> new MobileAuthViewModel(context, MobileAuthUseCasesModule_ProvidesMobileAuthInitUseCaseFactory.providesMobileAuthInitUseCase(apa),
          MobileAuthTextFieldEvalUseCaseImpl_Factory.newInstance(apa),
          MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory.providesMobileAuthButtonClickUseCase(apa,
              new SmsCodeUseCase(context, requests), new SmsCodeErrorHandlerUseCase(apa), firebaseEngagementUseCase())));
      // Login by phone number goes through a new LoginByMSISDNTask in the login task repository,
      // then the same kinds of login-data and navigation use cases as the password screen.
      map.put(SmsCodeValidationViewModel.class, () -> new SmsCodeValidationViewModel(savedStateHandle, apa,
          MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory.providesLoginTaskRepository(new LoginByMSISDNTask(context), requests),
          loginDataUseCaseImpl(), navigationOnBoardingUseCase(), new SmsCodeErrorHandlerUseCase(apa)));
      map.put(DemographicsViewModel.class, () -> new DemographicsViewModel(context, apa, requests, navigationOnBoardingUseCase()));
      map.put(ArtistSelectorViewModel.class, () -> new ArtistSelectorViewModel(savedStateHandle, context, apa, requests));
      map.put(EditEmailViewModel.class, () -> new EditEmailViewModel(context, apa, EmailLabelUseCaseImpl_Factory.newInstance(apa),
          EmailEvaluatorUseCaseImpl_Factory.newInstance(), requests));
      // MySubscription.getInstance(context) is read when the view model is built.
      map.put(MyDataViewModel.class, () -> new MyDataViewModel(context, MyDataUseCaseImpl_Factory.newInstance(apa, MySubscription.getInstance(context))));
      // Search results run on the IO dispatcher from DispatchersModule, with new search and
      // station use cases, download repositories for playlists and albums, and the ImageManager
      // instance.
      map.put(SearchResultViewModel.class, () -> SearchResultViewModel_Factory.newInstance(DispatchersModule.INSTANCE.providesIoDispatcher(),
          new SearchUseCaseImpl(context, requests), new DartStationUseCaseImpl(context, requests), ImageManager.getInstance(),
          new PlaylistDownloadRepositoryImpl(), new AlbumDownloadRepositoryImpl(), firebaseEngagementUseCase()));
      map.put(PlaylistViewModel.class, () -> {
        // Offline mode is read once, when the view model is built; this one
        // UserInteractionsRepositoryImpl is shared by the playlist, deletion and download use
        // cases.
        UserInteractionsRepositoryImpl userInteractions = new UserInteractionsRepositoryImpl(context, Connectivity.isOfflineMode(context));
        return new PlaylistViewModel(savedStateHandle,
            PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory.providePlayListInfoUseCase(PlayListUseCaseModule_ProvidePlaylistsRepositoryFactory.providePlaylistsRepository(context)),
            PlayListUseCaseModule_ProvidePlayListUseCaseFactory.providePlayListUseCase(apa, new BaseModel(context), userInteractions),
            PlayListUseCaseModule_ProvidePlaylistDeletionUseCaseFactory.providePlaylistDeletionUseCase(PlayerMusicManager.getInstance(),
                new RecentlyPlayedRepositoryImpl(context), requests, apa, userInteractions, context),
            DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory.provideDownloadPlayListUseCase(new LinkfirePresenter(context), apa,
                PlayerMusicManager.getInstance(), DownloadPlayListUseCaseModule_ProvideDbInterfaceFactory.provideDbInterface(),
                DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory.providePlaylistDownloadStateProvider(), userInteractions),
            PlayListUseCaseModule_ProvidesPlaylistAnalyticsFactory.providesPlaylistAnalytics(firebaseEngagementUseCase()));
      });
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No view model here takes assisted arguments, so the assisted map is empty.
      return Collections.emptyMap();
    }
  }

  /**
   * build requires applicationContextModule to be set; otherwise checkBuilderRequirement throws
   * IllegalStateException.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module throws at once instead of at build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public DaggerMyApplication_HiltComponents_SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerMyApplication_HiltComponents_SingletonC(applicationContextModule);
    }
  }
}
