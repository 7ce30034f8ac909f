/*
 * Runs the app's launch sequence as a chain of steps, ordered by the Steps enum. Each step's
 * handler does one of two things: it stops on a screen, a dialog or an exit, or it hands control
 * to the next constant through executeActionsByStep. init starts the chain at SHOW_DEVICE_SPECS,
 * and it passes device, root, cache, store, config, update, consent, deep link and
 * header-enrichment checks before PROFILE_DETAIL picks the first screen. Most steps continue from
 * asynchronous model callbacks, so declaration order in Steps sets the sequence. The countryCode
 * field is written by REQUEST_GET_STORE and read by later steps, and dialog callbacks resume or
 * retry the chain where it paused.
 */
package com.alrarix.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.alrarix.cache_parameters.CacheParameters;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.NewSplashMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.StoreModel;
import com.alrarix.models.StoreUrl;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.models.exceptions.ApaNoCacheException;
import com.alrarix.models.exceptions.DeeploginException;
import com.alrarix.models.exceptions.InvalidTokenException;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.upgrade.presenter.AbstractUpgradePresenter;
import com.alrarix.utils.DeviceUtil;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Util;

import java.security.InvalidParameterException;

/**
 * Acts as the splash presenter, and also inherits upgrade handling from AbstractUpgradePresenter,
 * which receives the same view through super.
 */
public class NewSplashPresenter extends AbstractUpgradePresenter implements NewSplashMVP.Presenter {

    private static final String TAG = NewSplashPresenter.class.getSimpleName();

    @NonNull private final NewSplashMVP.View view;
    @NonNull private final NewSplashMVP.Model model;

    /**
     * Country of the active store. It stays null until REQUEST_GET_STORE sets it, so GET_APA and
     * the landing redirects depend on that step having run first.
     */
    private String countryCode;

    public NewSplashPresenter(@NonNull NewSplashMVP.View view, @NonNull NewSplashMVP.Model model) {
        super(view);
        this.view = view;
        this.model = model;
    }

    private void goToHome() {
        // Offline mode is cleared before the profile fetch, so entering home always starts online.
        model.removeOfflineMode();
        model.getProfile(
                user -> {
                    model.saveUserData(user);
                    model.getSubscription(
                            subscription -> {
                                model.initTickers();
                                model.saveSubscription(subscription);
                                view.openHome();
                            },
                            error -> {
                                model.initTickers();
                                view.openHome();
                            });
                },
                error -> {
                    // Only an invalid token logs the user out to the landing screen. Any other
                    // profile error still opens home with the data already stored.
                    if (error instanceof InvalidTokenException) {
                        model.removeToken();
                        view.openLanding(countryCode);
                    } else {
                        view.openHome();
                    }
                });
    }

    private void validateApa(@NonNull Steps steps) {
        int latestVersion = model.getLatestVersion();
        int currentVersion = model.getCurrentVersion();
        // A current version above the stored latest one means the app was upgraded, e.g. latest
        // 1500 and current 1506. The APA cache is then cleared and 1506 is stored, so on the next
        // launch 1506 > 1506 is false and the step is skipped.
        if (currentVersion > latestVersion) {
            model.hasConnection(
                    hasConnection -> {
                        // Offline, nothing is cleared and the stored version stays old, so the
                        // check repeats on the next launch that has a connection.
                        if (hasConnection) {
                            GeneralLog.i(
                                    TAG, "app upgrade detected, deleting apa cache");
                            model.clearApaCache();
                            model.setLatestVersion(currentVersion);
                            model.setSalesForceToken();
                        }
                        executeActionsByStep(steps.getNextStep());
                    });
        } else {
            executeActionsByStep(steps.getNextStep());
        }
    }

    /**
     * Picks the final screen; it is the only step that never advances the chain. Not logged goes
     * to landing, and logged users are split by free or paid, then by connectivity, then by
     * pending demographics or artist-top screens.
     */
    private void validateDataUser() {
        if (model.isUserLogged()) {
            if (model.isFreeUser()) {
                // Free users need a connection; without one they get their own redirect instead of
                // an offline mode.
                model.hasConnection(hasConnection ->{
                    if (hasConnection) {
                        if (model.hasShowDemographics()) {
                            view.showDemographics();
                        } else if (model.showArtistTop()){
                            view.showArtistTopScreen();
                        } else {
                            goToHome();
                        }
                    } else {
                        view.showRedirectFreeUser();
                    }
                });
            } else {
                // Paid users who are offline go to offline mode, with a separate route when the
                // user chose offline manually.
                model.isOffline(offline -> {
                    if (offline) {
                        if (model.isOfflineManual()) {
                            view.redirectOfflineManual();
                        } else {
                            view.redirectOfflineMode();
                        }
                    } else {
                        if (model.hasShowDemographics()) {
                            view.showDemographics();
                        } else if (model.showArtistTop()){
                            view.showArtistTopScreen();
                        } else {
                            goToHome();
                        }
                    }
                });
            }
        } else {
            view.openLanding(countryCode);
        }
    }

    private void validateDeepLink(@NonNull Steps steps) {
        if (model.hasValidDeeplink()) {
            // Deep links that fail this check are handed off through openNonCmDeeplink and the app
            // then closes.
            if (model.isCMDeeplink()) {
                if (model.isRecoveryDeeplink()) {
                    // Recovery and validation links carry their token after different markers,
                    // "token/" and "token=". A failed request only skips to the next step, without
                    // an error dialog.
                    model.makeLoginRecoveryRequest(
                            model.getDeeplinkToken("token/"),
                            req -> userSaveData(req, steps),
                            error -> executeActionsByStep(steps.getNextStep()));
                } else if (model.isValidateDeeplink()) {
                    model.makeAccountValidationRequest(
                            model.getDeeplinkToken("token="),
                            req -> userSaveData(req, steps),
                            error -> executeActionsByStep(steps.getNextStep()));
                } else if (model.isAuthDeeplink() && !model.isOffline() && !Util.isEmpty(model.getDeeplinkTk())) {
                    model.makeAuthRequest(
                            model.getDeeplinkTk(),
                            req -> {
                                // Demographics are shown only for a registration (not a login)
                                // that carries no further deep link target (dl is null).
                                boolean showDemographics = model.getDeeplinkDl() == null && !req.isLogin();

                                // Logging in as a different account than the one already stored is
                                // refused. The dialog's dismiss just continues the chain, and the
                                // existing session stays.
                                if (model.isUserLogged() && !req.profile.id.equals(model.getUserId())) {
                                    view.showError(
                                            model.getString("ANOTHER_USER_LOGGED"),
                                            dialogInterface -> {
                                                executeActionsByStep(steps.getNextStep());
                                                dialogInterface.dismiss();
                                            });
                                } else if (ApaManager.getInstance().isInitialized(req.getStore().isoCountryCode)) {
                                    model.saveDeeplink(model.getDeeplinkDl());
                                    userSaveData(req, steps);
                                    model.redirectDemographics(showDemographics);
                                } else {
                                    model.fetchApa(req.getStore().isoCountryCode,
                                            isSuccess -> {
                                                updateApaConfig(model.getInitStore(req.getStore().isoCountryCode));
                                                model.saveDeeplink(model.getDeeplinkDl());
                                                userSaveData(req, steps);
                                                model.redirectDemographics(showDemographics);
                                            },
                                            e -> view.showError(
                                                    model.getString(
                                                            "INVALID_PARAMETER"),
                                                    dialogInterface -> {
                                                        executeActionsByStep(
                                                                steps.getNextStep());
                                                        dialogInterface.dismiss();
                                                    }));
                                }
                            },
                            error -> {
                                // On an invalid parameter, the pending deep link is still saved
                                // through the no-argument saveDeeplink before continuing.
                                if (error instanceof InvalidParameterException) {
                                    view.showError(
                                            model.getString(
                                                    "INVALID_PARAMETER"),
                                            dialogInterface -> {
                                                model.saveDeeplink();
                                                executeActionsByStep(steps.getNextStep());
                                                dialogInterface.dismiss();
                                            });
                                } else if (error instanceof DeeploginException) {
                                    String catalogKey = error.getMessage();
                                    if (catalogKey != null) {
                                        switch (catalogKey) {
                                            // An already logged-in user is not an error: the dl
                                            // target is saved and the chain continues with no
                                            // dialog.
                                            case "USER_ALREADY_LOGGED":
                                                model.saveDeeplink(model.getDeeplinkDl());
                                                executeActionsByStep(steps.getNextStep());
                                                break;

                                            // These keys are known catalog entries, so their own
                                            // localized text is shown. Unknown keys fall back to
                                            // the INVALID_PARAMETER text.
                                            case "GENERAL_SERVICE_ERROR":
                                            case "ANOTHER_USER_LOGGED":
                                            case "EXPIRED_DEEPLOGIN_TOKEN":
                                            case "INVALID_DEEPLOGIN_TOKEN":
                                                view.showError(
                                                        model.getString(catalogKey),
                                                        dialogInterface -> {
                                                            executeActionsByStep(
                                                                    steps.getNextStep());
                                                            dialogInterface.dismiss();
                                                        });
                                                break;
                                            default:
                                                view.showError(
                                                        model.getString(
                                                                "INVALID_PARAMETER"),
                                                        dialogInterface -> {
                                                            executeActionsByStep(
                                                                    steps.getNextStep());
                                                            dialogInterface.dismiss();
                                                        });
                                        }
                                    }
                                } else {
                                    view.showError(
                                            model.getString(
                                                    "INVALID_PARAMETER"),
                                            dialogInterface -> {
                                                executeActionsByStep(steps.getNextStep());
                                                dialogInterface.dismiss();
                                            });
                                }
                            });
                } else {
                    // Auth links that reached this branch (offline or without a tk) are dropped
                    // rather than saved.
                    if (!model.isAuthDeeplink()) {
                        if (model.isRecentlyListenedDeepLink()) {
                            // A recently-listened link is saved only for a logged-in user; the
                            // save happens through the getRecentlyListenedDeepLink callback.
                            if (LoginRegisterReq.isLogged(view.getContext())) {
                                model.getRecentlyListenedDeepLink(model::saveDeeplink);
                            }
                        } else {
                            model.saveDeeplink();
                        }
                    }
                    executeActionsByStep(steps.getNextStep());
                }
            } else {
                view.openNonCmDeeplink();
                view.turnDownApplication();
            }
        } else if (model.hasValidDeepUrl()) {
            view.openURL(model.getDeepurl());
            // The app closes one second (1000 ms) after the URL is opened, through a Handler bound
            // to the calling thread's Looper.
            new Handler().postDelayed(view::turnDownApplication, 1000);
        } else {
            executeActionsByStep(steps.getNextStep());
        }
    }

    private void validateInvalidDevice(@NonNull Steps steps) {
        // The device is blocked only when both checks are true; the invalid-device screen then
        // ends the chain.
        if (model.isInvalidHuaweiDevice() && model.isInvalidDRMDevice()) {
            view.showInvalidDevice();
        } else {
            executeActionsByStep(steps.getNextStep());
        }
    }

    private void validateLoginHE(@NonNull Steps steps) {
        // Header-enrichment login runs only when no user is logged in and it is allowed. A request
        // that fails or is unsuccessful just moves to the next step.
        if (!model.isUserLogged() && model.allowHE()) {
            model.makeHeLogin(
                    req -> {
                        if (req.isSuccessLogin()) {
                            // userSaveData advances the chain itself once the login is stored, so
                            // this branch does not call executeActionsByStep.
                            userSaveData(req, steps);
                            EngagementRepositoryImpl.sendLoginSuccessEvent(
                                    MyApplication.getAppContext(), "header_enrichment");
                        } else {
                            executeActionsByStep(steps.getNextStep());
                        }
                    },
                    error -> executeActionsByStep(steps.getNextStep()));
        } else {
            executeActionsByStep(steps.getNextStep());
        }
    }

    private void validateRootedDevice(@NonNull Steps steps) {
        if (model.isRootedDevice()) {
            // Accepting the rooted-device warning records true and continues, while rejecting it
            // records false and closes the app.
            view.showRootedDevice(
                    (dialogInterface, i) -> {
                        model.updateRootFlag(true);
                        executeActionsByStep(steps.getNextStep());
                    },
                    (dialogInterface, i) -> {
                        model.updateRootFlag(false);
                        view.turnDownApplication();
                    });
        } else {
            executeActionsByStep(steps.getNextStep());
        }
    }

    private void validateUpdate(@NonNull Steps steps) {
        UpdateAlertConfig updateConf = model.getUpdateAlertConfig();

        // In-app updates are used only when Play Services are present and the config enables them.
        // Otherwise a generic dialog points to a store URL.
        if (!DeviceUtil.isHuaweiWithouthPlayServices(view.getContext())
                && updateConf.isInAppUpdateEnabled()) {
            // version code of this build
            int currentVersion = 1506;
            // Forced update when below the minimum forced version. For example, with minForced
            // 1600, 1506 < 1600 forces an update. With minForced 1400 and minRecommended 1510 not
            // yet shown, it gives a recommended update.
            if (currentVersion < model.getRuleByVersion().getMinVersionForced()) {
                inAppUpdateFlow(steps, true);
            } else if (currentVersion < model.getRuleByVersion().getMinVersionRecommended()
                    && !model.wasAlertShowed(model.getRuleByVersion().getMinVersionRecommended())) {
                inAppUpdateFlow(steps, false);
            } else {
                executeActionsByStep(steps.getNextStep());
            }
        } else {
            // The store URL variant is chosen by the same Play Services check. An empty URL skips
            // the update dialog entirely.
            String urlStore = updateConf.getUrlStore(!DeviceUtil.isHuaweiWithouthPlayServices(view.getContext()));

            if (Util.isEmpty(urlStore)) {
                executeActionsByStep(steps.getNextStep());
            } else if (1506
                    < model.getRuleByVersion().getMinVersionForced()) {
                // The third argument is whether rejecting lets the chain continue: false for a
                // forced update (rejection closes the app), true for a recommended one.
                setupGenericUpdateAlert(steps, urlStore, false);
            } else if (1506
                            < model.getRuleByVersion().getMinVersionRecommended()
                    && !model.wasAlertShowed(model.getRuleByVersion().getMinVersionRecommended())) {
                setupGenericUpdateAlert(steps, urlStore, true);
            } else {
                executeActionsByStep(steps.getNextStep());
            }
        }
    }

    private void validateUserDataConsent(@NonNull Steps steps) {
        // The consent screen is shown only to users who are not logged in and have not accepted
        // yet. continueAfterGrantPermissions resumes after it.
        if (!model.userAcceptedDataPermission() && !model.isUserLogged()) {
            view.showUserDataPermissionView();
        } else {
            executeActionsByStep(steps.getNextStep());
        }
    }

    private void localInit(@NonNull Steps steps) {
        if (model.isFromWaze()) {
            model.setWazeInit();
        }

        // The Firebase event is sent only when MyApplication.isOpenApp is set.
        if (MyApplication.isOpenApp) {
            model.sendFireBaseEvent();
        }
        // The chain waits for the initial cache load, because the next step is called only from
        // its completion callback.
        CacheParameters.loadInitialCache(() -> executeActionsByStep(steps.getNextStep()));
    }

    private void removeDownloadErrors(@NonNull Steps steps) {
        if (model.needToRemoveDownloadErrors()) model.saveDownloadErrorsRemoved();
        executeActionsByStep(steps.getNextStep());
    }

    private void requestGetStore(@NonNull Steps steps) {
        // A stored country code skips the store request and reapplies the saved language. Only a
        // missing code triggers the network call.
        if (Util.isEmpty(model.getCountryCode())) {
            model.requestGetStore(
                    response -> {
                        StoreModel store = response.getStore();
                        model.setLanguage(store.getCountryLanguage(), store.getIsoCountryCode());
                        countryCode = store.getIsoCountryCode();
                        executeActionsByStep(steps.getNextStep());
                    },
                    e -> {
                        GeneralLog.e(e);
                        // Online failures fall back to a default country from saveDefaultCountry.
                        // Offline failures offer a retry of this same step, or closing the app.
                        model.hasConnection(
                                hasConnection -> {
                                    if (hasConnection) {
                                        countryCode = model.saveDefaultCountry();
                                        executeActionsByStep(steps.getNextStep());
                                    } else {
                                        view.showRetryDialog(
                                                () -> requestGetStore(steps),
                                                view::turnDownApplication);
                                    }
                                });
                    });
        } else {
            model.setLanguage(model.getLanguage(), model.getCountryCode());
            countryCode = model.getCountryCode();
            executeActionsByStep(steps.getNextStep());
        }
    }

    private void showDeviceSpecs(@NonNull Steps steps) {
        if (model.isAppOnDebugMode()) {
            view.showDeviceSpecs();
        }
        executeActionsByStep(steps.getNextStep());
    }

    private void requestApa(@NonNull Steps steps) {
        model.requestApa(
                countryCode,
                response -> executeActionsByStep(steps.getNextStep()),
                e -> {
                    GeneralLog.e(e);
                    model.hasConnection(
                            hasConnection -> {
                                // Offline mode is offered only to a logged-in paid user whose
                                // error is not ApaNoCacheException, i.e. one who has cached APA
                                // data. Every other case gets the APA error dialog with retry or
                                // close.
                                if (!hasConnection
                                        && model.isUserLogged()
                                        && !model.isFreeUser()
                                        && !(e instanceof ApaNoCacheException)) {
                                    view.redirectOfflineMode();
                                } else {
                                    view.showApaError(
                                            e,
                                            () -> requestApa(steps),
                                            view::turnDownApplication);
                                }
                            });
                });
    }

    /**
     * Asks Play Core for the update state. An update already downloaded is installed through
     * completeUpdate without advancing the chain. An available or downloading update is requested
     * from the view. Anything else, or a failed query, continues to the next step.
     */
    public void inAppUpdateFlow(Steps steps, boolean isForceUpdate) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(view.getContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(
                appUpdateInfo -> {
                    // If an update was already downloaded, install it.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        appUpdateManager.completeUpdate();
                    } else if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.UPDATE_AVAILABLE
                            || appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                        view.requestInAppUpdate(
                                appUpdateInfo,
                                resultCode -> {
                                    // Only a non-OK result is handled here. Rejecting a forced
                                    // update closes the app, and rejecting a recommended one
                                    // continues through onUpgradeRejectedCallback.
                                    if (resultCode != Activity.RESULT_OK) {
                                        onUpgradeRejectedCallback(steps, !isForceUpdate);
                                    }
                                },
                                isForceUpdate);
                    } else {
                        executeActionsByStep(steps.getNextStep());
                    }
                });
        appUpdateInfoTask.addOnFailureListener(
                fail -> executeActionsByStep(steps.getNextStep()));
    }

    @Override
    public void executeActionsByStep(@NonNull Steps steps) {
        GeneralLog.d(TAG, steps.getLabel());
        switch (steps) {
            case SHOW_DEVICE_SPECS:
                showDeviceSpecs(steps);
                break;
            case VALIDATE_INVALID_DEVICE:
                validateInvalidDevice(steps);
                break;
            case VALIDATE_ROOTED_DEVICE:
                validateRootedDevice(steps);
                break;
            case LOCAL_INIT:
                localInit(steps);
                break;
            case REQUEST_GET_STORE:
                requestGetStore(steps);
                break;
            case VALIDATE_APA:
                validateApa(steps);
                break;
            case GET_APA:
                requestApa(steps);
                break;
            case VALIDATE_UPDATE:
                validateUpdate(steps);
                break;
            case VALIDATE_USER_DATA_CONSENT:
                validateUserDataConsent(steps);
                break;
            case VALIDATE_DEEPLINK:
                validateDeepLink(steps);
                break;
            case LOGIN_HE:
                validateLoginHE(steps);
                break;
            case REMOVE_DOWNLOAD_ERRORS:
                removeDownloadErrors(steps);
                break;
            case PROFILE_DETAIL:
                // PROFILE_DETAIL is last in Steps and never asks for a next step, since
                // getNextStep on it would index past the end of the values array.
                view.isNotificationGranted();
                validateDataUser();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDynamicLinkFailure(Exception e) {
        GeneralLog.w(TAG, "failure getting dynamic link", e);
        init();
    }

    @Override
    public void onDynamicLinkSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        GeneralLog.d(TAG, "success getting dynamic link");
        // A link from the dynamic-link data takes priority; otherwise the deep link falls back to
        // the view's intent data.
        if (pendingDynamicLinkData != null) {
            Uri deepLink = pendingDynamicLinkData.getLink();
            if (deepLink != null) {
                model.setDeeplink(deepLink);
            } else {
                model.setDeeplink(view.getData());
            }
        } else {
            model.setDeeplink(view.getData());
        }
        init();
    }

    /**
     * Resolves a rejected upgrade: continue after recording the rejection, or close the app when
     * the update was forced.
     */
    public void onUpgradeRejectedCallback(Steps step, boolean shouldExecuteStep) {
        if (shouldExecuteStep) {
            model.continueAfterUpdateRejection();
            executeActionsByStep(step.getNextStep());
        } else {
            view.turnDownApplication();
        }
    }

    /**
     * Builds the store-upgrade dialog from config keys resolved through getApaText. Confirming
     * only launches the store, and only rejecting can advance or end the chain.
     */
    public void setupGenericUpdateAlert(
            Steps step, String urlStore, boolean shouldExecuteNextStep) {
        String message = model.getApaText(model.getUpdateAlertConfig().getMessage());
        String confirm = model.getApaText(model.getUpdateAlertConfig().getAccept());
        String reject = model.getApaText(model.getUpdateAlertConfig().getCancel());

        view.showUpgradeDialog(
                message,
                confirm,
                reject,
                (dialog, which) -> view.launchPlayStoreIntent(urlStore),
                (dialog, which) -> onUpgradeRejectedCallback(step, shouldExecuteNextStep));
    }

    private void updateApaConfig(StoreUrl url) {
        model.updateLang(url);
    }

    /**
     * Stores the login, then saves HE data and the onboarding flag before advancing. On failure
     * the retry dialog either repeats the save or skips to the next step with nothing saved.
     */
    private void userSaveData(LoginRegisterReq req, Steps step) {
        model.saveLoginUser(req, user -> {
            model.saveDataHE();
            model.saveFlagOnboarding();
            executeActionsByStep(step.getNextStep());

        }, e -> view.showRetryDialog(() -> userSaveData(req, step),
                () -> executeActionsByStep(step.getNextStep())));
    }

    /**
     * Despues de otorgar los permisos del acceso a los datos personales, continua el flujo en el
     * paso siguiente a validar el acceso.
     */
    @Override
    public void continueAfterGrantPermissions() {
        // VALIDATE_USER_DATA_CONSENT's next step is VALIDATE_DEEPLINK, so the chain resumes there
        // after consent.
        executeActionsByStep(Steps.VALIDATE_USER_DATA_CONSENT.getNextStep());
    }

    @Override
    public void init() {
        executeActionsByStep(Steps.SHOW_DEVICE_SPECS);
    }

    /**
     * Declaration order defines the launch sequence, because getNextStep returns the constant at
     * ordinal + 1. Reordering or inserting constants changes the flow directly.
     */
    public enum Steps {
        SHOW_DEVICE_SPECS("showing devices specs"),
        VALIDATE_INVALID_DEVICE("validating for huawei device without Google Play Services"),
        VALIDATE_ROOTED_DEVICE("validating for rooted device"),
        LOCAL_INIT("initializing local stuff"),
        REQUEST_GET_STORE("requesting get store"),
        VALIDATE_APA("check if apa needs to be cleared"),
        GET_APA("requesting apa"),
        VALIDATE_UPDATE("validating update"),
        VALIDATE_USER_DATA_CONSENT("validating user data consent"),
        VALIDATE_DEEPLINK("validating deeplink"),
        LOGIN_HE("login HE"),
        REMOVE_DOWNLOAD_ERRORS("remove download errors saved"),
        PROFILE_DETAIL("validate if user is login");

        /**
         * values() returns a new array on each call, so it is cached once for getNextStep.
         */
        private static final Steps[] values = values();
        private final String label;

        Steps(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * For example, LOCAL_INIT has ordinal 3, so this returns REQUEST_GET_STORE at index 4. On
         * PROFILE_DETAIL it would throw ArrayIndexOutOfBoundsException.
         */
        public Steps getNextStep() {
            return values[ordinal() + 1];
        }
    }
}
