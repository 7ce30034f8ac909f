/*
 * Backs the splash screen's startup decisions behind the NewSplashMVP model interface:
 * reachability and offline checks, loading the remote configuration held by ApaManager, reading
 * and persisting launch deeplinks, token-based logins, subscription and profile requests,
 * update-alert rules and device checks. Network work is wrapped in request tasks queued on the
 * shared RequestMusicManager, or in repository calls, and results come back only through the
 * caller's success or error callbacks. State shared between calls is the context, the optional
 * launch bundle that holds the "deeplink", "deepurl" and Waze entries, and the in-memory
 * demographics flag. Methods that read configuration metadata see whatever ApaManager currently
 * holds, which fetchApa and requestApa refresh after resetting the request endpoints.
 */
package com.alrarix.models;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.interfaces.mvp.NewSplashMVP;
import com.alrarix.landing.model.LoginRepositoryImpl;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.managers.request.tasks.DeepLoginAuthenticateTask;
import com.alrarix.managers.request.tasks.GetStoreTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.LoginWithRecoveryTokenTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.managers.request.tasks.ValidateAccountTask;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.interfaces.LoginRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.requestmanager.RequestTask.OnRequestListenerFailed;
import com.alrarix.requestmanager.RequestTask.OnRequestListenerSuccess;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.LoginHEUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserDataPersistentUtility;
import com.facebook.FacebookSdk;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.RootUtils;
import com.draralor.imk.utils.Util;

import java.util.List;

public class NewSplashModel extends BaseModel implements NewSplashMVP.Model {

    private final Context context;
    /**
     * Kept only in memory for this instance and starts false; redirectDemographics writes it and
     * hasShowDemographics reads it.
     */
    private boolean redirectDemographics = false;
    /**
     * Launch extras; setDeeplink creates it lazily, so the deeplink getters can find a deeplink
     * even when the screen started without extras.
     */
    @Nullable
    private Bundle bundle;

    public NewSplashModel(@NonNull Context context, @Nullable Bundle bundle) {
        super(context);
        this.context = context;
        this.bundle = bundle;
    }

    private String getDeepLink(EntityInfo entityInfo) {
        if (entityInfo != null) {
            switch (entityInfo.getEntityType()) {
                case "artist":
                    return "cm://artist/" + entityInfo.getId() + "/";
                case "album":
                    return "cm://album/" + entityInfo.getId() + "/";
                case "radio":
                    return "cm://radio/" + entityInfo.getId() + "/";
                case "playlist":
                    return "cm://playlist/" + entityInfo.getId() + "/";
            }
        }
        return "cm://home/";
    }

    @Override
    @NonNull
    public String getString(@NonNull String key) {
        // Passing the key as the default makes a missing metadata entry come back as the key
        // itself rather than an empty value.
        return ApaManager.getInstance().getMetadata().getString(key, key);
    }

    @Override
    public void getSubscription( @NonNull GenericCallback<MySubscription> success,
                                 @NonNull ErrorCallback errorCallback ){
        // The task comes from the subscription controller and is built with the application
        // context rather than this model's context.
        AbstractRequestTask task = MySubscriptionController.getTask(FacebookSdk.getApplicationContext());
        task.setTimeout(4000);
        // Every subscription type in the wrapper is persisted before the caller is told, so it can
        // read them back at once; the failure listener is then dropped once success has been
        // delivered.
        task.setOnRequestSuccess((OnRequestListenerSuccess<SubscriptionWrapper>) wrapper->{
            wrapper.getStingraySubscription().saveSharedPreference(context);
            wrapper.getQelloSubscription().saveSharedPreference(context);
            wrapper.getMySubscription().saveSharedPreference(context);
            wrapper.getDownloadSubscription().saveSharedPreference(context);
            success.onSuccess(wrapper.getMySubscription());
            task.setOnRequestFailed(null);
        });

        task.setOnRequestFailed((OnRequestListenerFailed<Throwable>) errorCallback::onError);

        // JWT-authorized tasks go through a new JwtAuthorizationRequestManager that wraps the
        // shared request manager; every other task is queued directly.
        if(task instanceof JwtAuthorizationRequestTask){
            JwtAuthorizationRequestManager requestManager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
            requestManager.addRequest((JwtAuthorizationRequestTask)task);
        }else {
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    @Override
    public void getProfile( @NonNull GenericCallback<User> success,
                            @NonNull ErrorCallback errorCallback ){
        RequestTask task = new ProfileDetailTask(context);
        task.setOnRequestSuccess((OnRequestListenerSuccess<User>) success::onSuccess);
        task.setOnRequestFailed((OnRequestListenerFailed<Throwable>) errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void saveUserData(User user) {
        user.saveSharedPreference(context);
    }

    /**
     * The same ISO code is stored as the language and passed to the store's language change,
     * unlike setLanguage, which takes the two separately.
     */
    @Override
    public String saveDefaultCountry(){
        String iso = Store.getDefaultCountryCode(context);
        DiskUtility.getInstance().setLanguage(iso);
        Store.changeLang(context, iso);
        return iso;
    }

    @Override
    public StoreUrl getInitStore(@NonNull String iso){
        StoreUrl store = new StoreUrl();
        store.setId("");
        store.setIso_country_code(iso);
        store.setCountry_name(Store.getCountryDisplayName(iso));
        store.setLanguage(Store.getLangByCountry(iso));
        return store;
    }

    @Override
    public void hasConnection(GenericCallback<Boolean> hasConnection) {
        if(Connectivity.hasConnection(context)){
            isConnectedToInternet(hasConnection);
        } else {
            hasConnection.onSuccess(false);
        }
    }

    private void isConnectedToInternet(GenericCallback<Boolean> hasConnection) {
        Connectivity.validateConnectionWithRequest(context, hasConnection);
    }

    @Override
    public void isOffline(GenericCallback<Boolean> offline) {
        // Offline by the user's choice answers true at once, without any network probe; otherwise the probe
        // result is inverted.
        if(Connectivity.getConnectivityMode(context) == Connectivity.MODE_OFFLINE_BY_USER){
            offline.onSuccess(true);
        }else{
            hasConnection(availableInternet -> offline.onSuccess(!availableInternet));
        }
    }

    @Override
    public void getRecentlyListenedDeepLink(GenericCallback<String> genericCallback) {
        // Any failure, an empty history or a list of unknown type all resolve to the home link
        // through the success callback, so the caller never receives an error from this method.
        RecentlyPlayedRepositoryImpl recentlyPlayedRepository = new RecentlyPlayedRepositoryImpl(context);
        recentlyPlayedRepository.getAllRecentlyPlayed(User.loadSharedPreference(context).getUserId(), new RecentlyPlayedRepository.RecentlyPlayedCallback<List<EntityInfo>>() {
            @Override
            public void onSuccess(List<EntityInfo> recentlyListened) {
                if (!Util.isEmpty(recentlyListened)) {
                    // Only the first entry of the returned list is turned into a deeplink.
                    genericCallback.onSuccess(getDeepLink(recentlyListened.get(0)));

                } else {
                    genericCallback.onSuccess(getDeepLink(null));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                genericCallback.onSuccess(getDeepLink(null));
            }
        }, false);
    }

    @Override
    public void initTickers() {
        ControllerUpsellMapping.getInstance().callUpsellMappingService(true);
    }

    @Override
    public void updateLang(StoreUrl newStoreUrl) {
        // The country code is both stored as the language and used to change the store language.
        DiskUtility.getInstance().setLanguage(newStoreUrl.getIso_country_code());
        Store.changeLang(context, newStoreUrl.getIso_country_code());
    }

    @Override
    public void setSalesForceToken() {
        if(EngagementRepositoryImpl.shouldSendTokenToSalesForce(context)) {
            EngagementRepositoryImpl.addSalesForceToken(context);
            EngagementRepositoryImpl.setHasTokenBeenSentToSalesForce(context, true);
        }
    }

    @Override
    public void sendFireBaseEvent() {
        // User properties are set before the start event so the event goes out with them; the
        // open-app flag is cleared afterwards.
        EngagementRepositoryImpl.setUserProperties(context);
        EngagementRepositoryImpl.sendEvent(context, "inicio_app", new Bundle());
        MyApplication.isOpenApp = false;
    }

    @Override
    public void fetchApa(@NonNull String storeId, GenericCallback<Boolean> genericCallback, ErrorCallback errorCallback){
        RequestMusicManager.resetEndPoints();
        ApaManager.getInstance().fetch(context, storeId, value -> genericCallback.onSuccess(true), errorCallback::onError);
    }

    @Override
    public void requestApa(@NonNull String storeId, OnRequestListenerSuccess<String> success, OnRequestListenerFailed<Throwable> failed){
        RequestMusicManager.resetEndPoints();
        ApaManager.getInstance().fetch(context, storeId, success, failed);
    }

    @Override
    public void saveFlagOnboarding(){
        // Caches the configuration's onboarding choice in memory under "NEW_ONBOARDING", so it
        // reflects whatever metadata is loaded when this is called.
        boolean useNewOnboarding = ApaManager.getInstance().getMetadata().useNewOnboarding();
        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING", useNewOnboarding);
    }

    @Override
    public void removeToken() {
        LoginRegisterReq.clear(context);
    }

    @Override
    public boolean isInvalidDRMDevice() {
        // The validation expiration from the DRM configuration is handed to the Widevine check;
        // the device counts as invalid when that check reports DRM as unavailable.
        long drmExpirationDate = ApaManager.getInstance().getMetadata().getDrmConfig().getValidationExpiration();
        return !WidevineUtils.isDrmAvailable(context, drmExpirationDate);
    }

    @Override
    public boolean isInvalidHuaweiDevice() {
        return DeviceUtil.isHuaweiWithouthPlayServices(context);
    }

    @Override
    public boolean isRootedDevice() {
        // Reports a rooted device only while the stored dialog flag is false, so after
        // updateRootFlag(true) this returns false even on a rooted device.
        return RootUtils.isDeviceRooted() &&
                !PersistentDataDiskUtility.getInstance().getBooleanValueDataStorage(context,
                        PersistentDataDiskUtility.KEY_SHOW_ROOTED_DEVICE_DIALOG);
    }

    @Override
    public void updateRootFlag(boolean show) {
        PersistentDataDiskUtility.getInstance().
                setValueDataStorage(context,
                        PersistentDataDiskUtility.KEY_SHOW_ROOTED_DEVICE_DIALOG, show);
    }

    @Override
    public boolean isOfflineManual() {
        return Connectivity.isManualOfflineMode(context);
    }

    @Override
    public String getCountryCode() {
        return Store.getCountryCode(context);
    }

    @Override
    public String getLanguage() {
        return DiskUtility.getInstance().getLanguage();
    }

    @Override
    public boolean allowHE() {
        return LoginHEUtil.allowLoginHEMobile(context);
    }

    @Override
    public boolean showArtistTop() {
        // True only when the user has not completed onboarding, the auto-playlist feature is
        // enabled, the splash profile onboarding flag is unset and no deeplink is pending; any one
        // failing condition hides the artist top.
        return !User.loadSharedPreference(context).hasOnBoarding() &&
                ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled() &&
                !DiskUtility.getInstance().getValueDataStorage(context, "profile_onboarding_splash", false)
                && !DeeplinkHelper.hasDeeplink(context);
    }

    @Override
    public String getApaText(String element) {
        return ApaManager.getInstance().getMetadata().getString(element);
    }

    @Override
    public void redirectDemographics(boolean redirect) {
        redirectDemographics = redirect;
    }

    @Override
    public boolean hasShowDemographics() {
        return redirectDemographics;
    }

    @Override
    public void setLatestVersion(int latestVersion) {
        Util.setLatestVersion(context, latestVersion);
    }

    @Override
    public int getLatestVersion() {
        return Util.getLatestVersion(context);
    }

    @Override
    public int getCurrentVersion() {
        return Util.getCurrentVersion();
    }

    @Override
    public void setWazeInit() {
        MemCacheHelper.getInstance().addMemCache("Waze.fromWaze", true);
    }

    @Override
    public boolean isFromWaze() {
        // Reads the launch bundle only, not the memory-cache entry that setWazeInit writes under
        // the same key.
        return bundle != null && bundle.getBoolean("Waze.fromWaze", false);
    }

    @Override
    public void setDeeplink(@Nullable Uri data) {
        // A null URI or one whose string form is empty leaves the bundle untouched.
        if (data != null) {
            String deeplink = data.toString();
            if (!Util.isEmpty(deeplink)) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("deeplink", deeplink);
            }
        }
    }

    @Override
    @NonNull
    public String getDeeplink() {
        // Falls back to an empty string when there is no bundle or no "deeplink" key, so the
        // substring checks below can run without a null check.
        return getKeyFromBundle("deeplink");
    }

    @Override
    public String getDeepurl() {
        return getKeyFromBundle("deepurl");
    }

    @Override
    @Nullable
    public String getDeeplinkTk() {
        try {
            // Both query-parameter getters parse the stored deeplink and return null when the
            // parameter is absent or parsing throws.
            Uri uri = Uri.parse(getDeeplink());
            return uri.getQueryParameter("tk");
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                return null;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public String getDeeplinkDl() {
        try {
            Uri uri = Uri.parse(getDeeplink());
            return uri.getQueryParameter("dl");
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                return null;
            }
        }
        return null;
    }

    private String getKeyFromBundle(@NonNull String key) {
        // An absent bundle and a missing key both give an empty string.
        return (bundle != null && bundle.containsKey(key)) ? bundle.getString(key) : "";
    }

    @Override
    public String getDeeplinkToken(String origin) {
        // Takes the part of the deeplink after the given origin and strips any query string, e.g.
        // "abc123?utm_source=x" gives "abc123".
        return getOriginalToken(DeeplinkHelper.getDataAfter(getDeeplink(), origin));
    }

    private String getOriginalToken(String uri) {
        // The question mark is escaped because split takes a regular expression; if splitting
        // leaves no pieces, the input is returned unchanged.
        String[] uris = uri.split("\\?");
        return uris.length > 0 ? uris[0] : uri;
    }

    @Override
    public boolean isAuthDeeplink() {
        // The auth, validation, recovery and recently-listened checks all test for a substring
        // anywhere in the stored deeplink, not for a prefix.
        return getDeeplink().contains("deeplink/auth");
    }

    @Override
    public boolean isUserLogged() {
        return LoginRegisterReq.isLogged(context);
    }

    @Override
    public boolean isValidateDeeplink() {
        return getDeeplink().contains("validateregister/token");
    }

    @Override
    public boolean isRecoveryDeeplink() {
        return getDeeplink().contains("recoveryLogin/token/");
    }

    @Override
    public void makeAccountValidationRequest(String token,
                                             @NonNull GenericCallback<LoginRegisterReq> success,
                                             @NonNull ErrorCallback errorCallback){
        // The account validation, auth and recovery requests share one pattern: build a token
        // task, forward its success and failure to the callbacks and queue it on the shared
        // manager.
        RequestTask task = new ValidateAccountTask(context, token);
        task.setOnRequestSuccess((OnRequestListenerSuccess<LoginRegisterReq>) success::onSuccess);
        task.setOnRequestFailed((OnRequestListenerFailed<Throwable>) errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void makeAuthRequest(String token,
                                @NonNull GenericCallback<LoginRegisterReq> success,
                                @NonNull ErrorCallback errorCallback){
        RequestTask task = new DeepLoginAuthenticateTask(context, token);
        task.setOnRequestSuccess((OnRequestListenerSuccess<LoginRegisterReq>) success::onSuccess);
        task.setOnRequestFailed((OnRequestListenerFailed<Throwable>) errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void makeLoginRecoveryRequest(String token,
                                               @NonNull GenericCallback<LoginRegisterReq> success,
                                               @NonNull ErrorCallback errorCallback){
        RequestTask task = new LoginWithRecoveryTokenTask(context, token);
        task.setOnRequestSuccess((OnRequestListenerSuccess<LoginRegisterReq>) response->{
            // Records in the memory cache, under the task's tag, that a recovery login succeeded,
            // before handing the response on.
            MemCacheHelper.getInstance().addMemCache(LoginWithRecoveryTokenTask.TAG, true);
            success.onSuccess(response);
        });
        task.setOnRequestFailed((OnRequestListenerFailed<Throwable>) errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public boolean hasValidDeeplink() {
        String deeplink = getDeeplink();
        // Accepts either a deeplink the helper recognises or any URL that passes the platform's
        // URL validation; isCMDeeplink applies only the first test.
        return DeeplinkHelper.isValidDeeplink(context, deeplink) || URLUtil.isValidUrl(deeplink);
    }

    @Override
    public boolean isCMDeeplink() {
        return DeeplinkHelper.isValidDeeplink(context, getDeeplink());
    }

    @Override
    public boolean hasValidDeepUrl() {
        String deepUrl = getDeepurl();
        // The emptiness check runs first, so the URL validation only sees a non-empty value.
        return !Util.isEmpty(deepUrl)
                && URLUtil.isValidUrl(deepUrl);
    }

    @Override
    public boolean isFreeUser(){
        return MySubscription.isPreview(context);
    }

    @Override
    public UpdateAlertConfig getUpdateAlertConfig() {
        return ApaManager.getInstance().getMetadata().getUpdateAlertConfig();
    }

    @Override
    public void clearApaCache() {
        String countryCode = Store.getCountryCode(context);
        // These tasks are built only so the manager can find and clear their cached responses for
        // the current country; they are never queued.
        ApaMetadataRequestTask metadataRequestTask = new ApaMetadataRequestTask(context, countryCode);
        RequestMusicManager.getInstance().clearCache(metadataRequestTask);
        ApaAssetsRequestTask assetsRequestTask = new ApaAssetsRequestTask(context, countryCode);
        RequestMusicManager.getInstance().clearCache(assetsRequestTask);
    }

    @Override
    public boolean isRecentlyListenedDeepLink() {
        return getDeeplink().contains("recentlyListened");
    }

    @Override
    public Rule getRuleByVersion() {
        // Example: with rules for minimum SDK 26, 23 and 21 on SDK 24, the rule for 26 is skipped
        // and the rule for 23 is returned; on SDK 19 none match.
        int sdk = Build.VERSION.SDK_INT;
        //Rules need to be ordered descending by the "minSDK" property.
        for (Rule rule : getUpdateAlertConfig().getCountryParamsByFlavor().getVersionRules()) {
            if (sdk >= rule.getMinSDK()) {
                return rule;
            }
        }

        //If none of the rules fulfill the minimum requirements, we return an "empty" rule.
        return new Rule();
    }

    @Override
    public boolean wasAlertShowed(long version) {
        // Example: with 120 saved as the last upgrade version, version 118 counts as shown and 121
        // does not.
        return version <= PersistentDataDiskUtility.getInstance().lastUpgradeVersion(context);
    }

    @Override
    public void continueAfterUpdateRejection() {
        // Saving the current rule's recommended minimum version makes wasAlertShowed true for that
        // version afterwards, which suppresses the alert after the user declines it.
        Rule rule = getRuleByVersion();
        PersistentDataDiskUtility.getInstance().saveUpgrade(context, rule.getMinVersionRecommended());
    }

    @Override
    public boolean isAppOnDebugMode() {
        // Always reports false, whatever the build.
        return false;
    }

    @Override
    public boolean userAcceptedDataPermission() {
        return PersistentDataDiskUtility.getInstance().getUserAcceptDataPermission(context);
    }

    @Override
    public void saveSubscription(MySubscription subscription) {
        subscription.saveSharedPreference(context);
    }

    public void sendCampaignAnalytics(@Nullable String deeplink){
        // A null deeplink sends nothing; any other deeplink sends a "campaign_details" event, even
        // when it carries none of the campaign parameters.
        if(deeplink != null){
            // A local bundle for the event, shadowing the launch-bundle field.
            Bundle bundle = new Bundle();
            // The five campaign parameters are read from the query string and stored under shorter
            // keys without the "utm_" prefix.
            Uri uri = Uri.parse(deeplink);
            String source = uri.getQueryParameter("utm_source");
            String medium = uri.getQueryParameter("utm_medium");
            String campaign = uri.getQueryParameter("utm_campaign");
            BaseAnalytics.putString(bundle, "source", source);
            BaseAnalytics.putString(bundle, "medium", medium);
            BaseAnalytics.putString(bundle, "campaign", campaign);
            String term = uri.getQueryParameter("utm_term");
            String content = uri.getQueryParameter("utm_content");
            BaseAnalytics.putString(bundle, "term", term);
            BaseAnalytics.putString(bundle, "content", content);

            FirebaseEngagement.sendEvent(context, "campaign_details", bundle);
        }
    }

    @Override
    public void saveDownloadErrorsRemoved() {
        // Clears stored download errors and then records that this was done, so
        // needToRemoveDownloadErrors reports false from then on.
        DbInterfaceImpl.getInstance().removeDownloadErrors();
        new UserDataPersistentUtility(context).saveDownloadErrorsRemoved();
    }

    @Override
    public boolean needToRemoveDownloadErrors() {
        return !new UserDataPersistentUtility(context).getDownloadErrorsRemoved();
    }

    @Override
    public void saveDeeplink(String deeplink) {
        // Campaign analytics are sent before the deeplink is persisted with the current time in
        // milliseconds.
        sendCampaignAnalytics(deeplink);
        DeeplinkHelper.saveDeeplinkInSharedPreferences(context,deeplink, System.currentTimeMillis());
    }

    @Override
    public void removeOfflineMode() {
        // Clears both the offline mode and the manual offline mode.
        Connectivity.setOfflineMode(context,false);
        Connectivity.setManualOfflineMode(context, false);
    }

    @Override
    public void setLanguage(@NonNull String lang, @NonNull String iso) {
        DiskUtility.getInstance().setLanguage(lang);
        Store.changeLang(context, iso);
    }

    @Override
    public void makeHeLogin(@NonNull GenericCallback<LoginRegisterReq> success,
                            @NonNull ErrorCallback errorCallback){
        LoginRepositoryImpl repository = new LoginRepositoryImpl(context);
        repository.loginHE(new LoginRepository.LoginRepositoryCallback() {
            @Override
            public void onSuccess(LoginRegisterReq loginReq) {
                // The store's country code is lower-cased before it is used to fetch the
                // configuration and to set the language.
                String iso = loginReq.getStore().isoCountryCode.toLowerCase();
                // If the configuration fetch fails, the error is logged and goes to errorCallback.
                fetchApa(iso, booleanValue -> {
                    // The caller hears of success only after the configuration for the user's
                    // store has loaded and the language has been switched to that country.
                    updateLang(getInitStore(iso));
                    Bundle bundle = new Bundle();
                    bundle.putString("method", "he");
                    // The event name depends on whether the response is a login or a new
                    // registration, and the method is always recorded as "he".
                    String event = loginReq.isLogin() ? "login" : "sign_up";
                    FirebaseEngagement.sendEvent(context, event, bundle);
                    success.onSuccess(loginReq);
                }, error -> {
                    GeneralLog.logException(error);
                    errorCallback.onError(error);
                });
            }

            @Override
            public void onError(Throwable e) {
                errorCallback.onError(e);
            }
        });
    }

    @Override
    public void saveDataHE() {
        LoginHEUtil.saveStatus(context);
    }

    @Override
    public void saveLoginUser(LoginRegisterReq loginRegisterReq,
                              @NonNull GenericCallback<User> success,
                              @NonNull ErrorCallback errorCallback) {
        LoginDataRepository repository = new LoginDataRepository(context);
        // Both outcomes are passed straight through to the caller's callbacks.
        repository.saveLoginData(loginRegisterReq, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                success.onSuccess(user);
            }

            @Override
            public void onError(Throwable t) {
                errorCallback.onError(t);
            }
        });
    }

    @Override
    public void requestGetStore(OnRequestListenerSuccess<GetStoreResponse> success, OnRequestListenerFailed<Throwable> failed) {
        RequestTask<GetStoreResponse> getStoreRequestTask = new GetStoreTask(context);
        getStoreRequestTask.setOnRequestSuccess(success);
        getStoreRequestTask.setOnRequestFailed(failed);
        // This store lookup is queued with a longer timeout than the subscription request.
        getStoreRequestTask.setTimeout(10000);
        RequestMusicManager.getInstance().addRequest(getStoreRequestTask);
    }

    @Override
    public void saveDeeplink() {
        // Uses the deeplink held in the launch bundle, in the same steps as saveDeeplink(String).
        String deeplink = getDeeplink();
        sendCampaignAnalytics(deeplink);
        DeeplinkHelper.saveDeeplinkInSharedPreferences(context, deeplink, System.currentTimeMillis());
    }
}
