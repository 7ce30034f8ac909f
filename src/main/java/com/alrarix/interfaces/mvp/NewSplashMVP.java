/*
 * Contracts of the splash's start-up sequence: the presenter advances through
 * NewSplashPresenter.Steps, and the view offers the destinations, such as home, landing,
 * demographics, the offline modes, a URL or a device warning. The model answers the checks the
 * sequence needs: connectivity and offline flags, device validity and root, the Apa text, the
 * store and language, subscription and profile, versions for the update alert, and several kinds
 * of deeplink. The view also inherits AbstractUpgradePresenter.View.
 */
package com.alrarix.interfaces.mvp;

import android.content.DialogInterface;
import android.net.Uri;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.GetStoreResponse;
import com.alrarix.models.Rule;
import com.alrarix.models.StoreUrl;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.presenter.NewSplashPresenter;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.upgrade.presenter.AbstractUpgradePresenter;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.function.Consumer;

/**
 * The splash: the start-up checks that lead to the app's first screen.
 */
public interface NewSplashMVP {

    interface View extends AbstractUpgradePresenter.View {
        Uri getData();
        void openHome();
        void openLanding(String countryCode);
        void showDemographics();
        void showArtistTopScreen();
        void showRedirectFreeUser();
        void redirectOfflineManual();
        void redirectOfflineMode();
        void showError(String message, Consumer<DialogInterface> onAccept);
        void openNonCmDeeplink();
        void openURL(String url);
        void showInvalidDevice();
        /**
         * Takes the platform's DialogInterface.OnClickListener for accept and decline, where the
         * retry dialogs take Runnables.
         */
        void showRootedDevice(DialogInterface.OnClickListener accept, DialogInterface.OnClickListener decline);
        void showUserDataPermissionView();
        void showRetryDialog(Runnable retry, Runnable cancel);
        void showDeviceSpecs();
        /**
         * Takes the Throwable along with the retry and cancel actions.
         */
        void showApaError(Throwable error, Runnable retry, Runnable cancel);
        boolean isNotificationGranted();
    }

    interface Model {
        boolean isOffline();
        String getUserId();
        String getString(String key);
        void getSubscription(GenericCallback<MySubscription> success, ErrorCallback errorCallback);
        void getProfile(GenericCallback<User> success, ErrorCallback errorCallback);
        void saveUserData(User user);
        String saveDefaultCountry();
        StoreUrl getInitStore(String iso);
        void hasConnection(GenericCallback<Boolean> hasConnection);
        /**
         * Overload of the offline check that answers through a GenericCallback instead of a return
         * value.
         */
        void isOffline(GenericCallback<Boolean> offline);
        void getRecentlyListenedDeepLink(GenericCallback<String> callback);
        void initTickers();
        void updateLang(StoreUrl storeUrl);
        void setSalesForceToken();
        void sendFireBaseEvent();
        void fetchApa(String storeId, GenericCallback<Boolean> callback, ErrorCallback errorCallback);
        /**
         * fetchApa answers a Boolean through the app's own callbacks. requestApa uses the
         * RequestTask listener types of ApaManager.fetch, whose success value is the country code.
         * That failure listener fires after a kept configuration has been loaded, or with an
         * ApaNoCacheException when none was kept.
         */
        void requestApa(String storeId, RequestTask.OnRequestListenerSuccess<String> success, RequestTask.OnRequestListenerFailed<Throwable> failed);
        void saveFlagOnboarding();
        void removeToken();
        boolean isInvalidDRMDevice();
        boolean isInvalidHuaweiDevice();
        boolean isRootedDevice();
        void updateRootFlag(boolean show);
        boolean isOfflineManual();
        String getCountryCode();
        String getLanguage();
        boolean allowHE();
        boolean showArtistTop();
        String getApaText(String key);
        void redirectDemographics(boolean redirect);
        boolean hasShowDemographics();
        /**
         * Versions are ints here, while wasAlertShowed takes a long.
         */
        void setLatestVersion(int latestVersion);
        int getLatestVersion();
        int getCurrentVersion();
        void setWazeInit();
        boolean isFromWaze();
        /**
         * Takes a Uri, the type the view's getData returns.
         */
        void setDeeplink(Uri data);
        String getDeeplink();
        String getDeepurl();
        String getDeeplinkTk();
        String getDeeplinkDl();
        String getDeeplinkToken(String origin);
        boolean isAuthDeeplink();
        boolean isUserLogged();
        boolean isValidateDeeplink();
        boolean isRecoveryDeeplink();
        /**
         * These three token requests, like makeHeLogin, answer with a LoginRegisterReq, the type
         * saveLoginUser takes to produce a User.
         */
        void makeAccountValidationRequest(String token, GenericCallback<LoginRegisterReq> success, ErrorCallback errorCallback);
        void makeAuthRequest(String token, GenericCallback<LoginRegisterReq> success, ErrorCallback errorCallback);
        void makeLoginRecoveryRequest(String token, GenericCallback<LoginRegisterReq> success, ErrorCallback errorCallback);
        boolean hasValidDeeplink();
        boolean isCMDeeplink();
        boolean hasValidDeepUrl();
        boolean isFreeUser();
        UpdateAlertConfig getUpdateAlertConfig();
        void clearApaCache();
        boolean isRecentlyListenedDeepLink();
        Rule getRuleByVersion();
        boolean wasAlertShowed(long version);
        void continueAfterUpdateRejection();
        boolean isAppOnDebugMode();
        boolean userAcceptedDataPermission();
        void saveSubscription(MySubscription subscription);
        void saveDownloadErrorsRemoved();
        boolean needToRemoveDownloadErrors();
        void saveDeeplink(String deeplink);
        void saveDeeplink();
        void removeOfflineMode();
        void setLanguage(String lang, String iso);
        void makeHeLogin(GenericCallback<LoginRegisterReq> success, ErrorCallback errorCallback);
        void saveDataHE();
        void saveLoginUser(LoginRegisterReq loginRegisterReq, GenericCallback<User> success, ErrorCallback errorCallback);
        void requestGetStore(RequestTask.OnRequestListenerSuccess<GetStoreResponse> success, RequestTask.OnRequestListenerFailed<Throwable> failed);
    }

    interface Presenter {
        /**
         * Steps is declared in NewSplashPresenter, so this contract depends on that implementation
         * class.
         */
        void executeActionsByStep(NewSplashPresenter.Steps steps);
        void onDynamicLinkFailure(Exception e);
        /**
         * These take the success and failure values of a Firebase Dynamic Links pending-link
         * lookup.
         */
        void onDynamicLinkSuccess(PendingDynamicLinkData pendingDynamicLinkData);
        void continueAfterGrantPermissions();
        void init();
    }
}
