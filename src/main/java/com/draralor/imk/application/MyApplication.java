/*
 * Process-wide application object that sets up logging, crash reporting, image loading, the
 * Facebook and Marketing Cloud SDKs and a first-run install referrer lookup in onCreate, then
 * holds static state that activities read and write. setAppContext runs early in onCreate, so the
 * static getters backed by ctx work for the later steps and for other callers. A process lifecycle
 * observer ties the two halves of the app's time together: entering the foreground starts the
 * rate-us countdown and cancels the progress worker, and entering the background stops the
 * countdown and enqueues that worker. Marketing Cloud push notifications are built through
 * buildNotification, which hands off to an image load when the message carries media.
 */
package com.draralor.imk.application;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alrarix.common.utils.ExceptionsHandler;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.events.RateUsEvent;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.playermanager.ProgressWorker;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.service.BubbleService;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.rateus.RateUsHelper;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.salesforce.marketingcloud.MCLogListener;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig;
import com.draralor.imk.ConnectivityChangeReceiver;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIFixedActivity;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.firebase.FirebaseMessagingService;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import dagger.hilt.android.HiltAndroidApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

@HiltAndroidApp
public class MyApplication extends Hilt_MyApplication implements InstallReferrerStateListener {

    public static final String TAG = "ClaroMusica";

    /**
     * Application's context.
     */
    private static Context ctx;
    /**
     * Optional language-specific context; getContextLang falls back to ctx while this is null.
     */
    private static Context mContextLang;

    public static boolean muestraLanding = true;

    private static final String LAST_USER_ID_KEY = "last_user_id";

    private final static boolean updateApp = false;
    /**
     * Last activity passed to activityResumed; it is never cleared here, so after a pause it still
     * points at the paused activity.
     */
    private static Activity resumedActivity;
    private static boolean activityVisible = true;
    /**
     * Starts true, and in this class only activityResumed writes it, setting it to false on every
     * resume of any activity.
     */
    private static boolean isResponsiveUIDestroyed = true;
    private static MemCacheHelper cacheHelper;
    private static ResponsiveUIActivity responsiveUIActivityReference;

    public static boolean showReconnectDialogOnResume = false;
    public static boolean showConnectionErrorDialogOnResume = false;
    /**
     * Created once when the class loads and shared by the whole process.
     */
    private static final CallbackManager mCallbackManager = CallbackManager.Factory.create();
    @Nullable
    private static Intent bubbleIntent;
    private static ProfileMenuActivity profileMenuActivity;
    private static boolean isSessionActive = false;

    public static boolean isOpenApp = true;

    //flag te indicate the device is in a tablet
    private static boolean isTablet;

    /**
     * Kept as a field because the connection started in checkUTMCampaign is read and ended later
     * in the onInstallReferrerSetupFinished callback.
     */
    private InstallReferrerClient referrerClient;
    private static boolean isFirstLogin = false;
    private static boolean isLandingLogin = false;
    public static boolean isEventUpsell = true;

    /**
     * A non-null task marks the countdown as active; initRateUsTimer and stopRateUsTimer both test
     * it.
     */
    private TimerTask rateUsTimerTask;
    private Timer rateUsTimer;

    public static boolean isShowingPhonogramTakenDown = false;


    /**
     * Looks up the runtime's internal finalizer watchdog class by name, finds the stop method
     * declared on its superclass, and invokes it on the static INSTANCE through reflection. Any
     * Throwable is swallowed, so on runtimes where the class or its members do not exist the call
     * does nothing.
     */
    public static void disableDaemonFinalizer() {
        try {
            Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = cls.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field INSTANCE = cls.getDeclaredField("INSTANCE");
            INSTANCE.setAccessible(true);
            method.invoke(INSTANCE.get(null));
        } catch (Throwable e) {/*ignore*/}
    }


    // Called when the activity is visible to the user
    public static void activityResumed(Activity currentActivity) {
        GeneralLog.d("MyApplication", "activityResumed");
        // Also resets the activity-visibility flag that activityPaused clears, so
        // isActivityVisible reflects the last resume or pause call.
        activityVisible = true;
        resumedActivity = currentActivity;
        isResponsiveUIDestroyed = false;
    }

    //Called when the activity is not visible anymore
    public static void activityPaused() {
        activityVisible = false;
    }

    private void initCrashReporting(@NonNull Context context){
        // The crash handler must be initialized before updateCrashReportingKeys sets the user id
        // and attributes on it.
        ExceptionsHandler.init(getString(R.string.newrelic_app_token), context);
        updateCrashReportingKeys(context);
    }


    /**
     * Used as the Marketing Cloud notification builder. With a media URL, the real notification is
     * posted later by sendNotificationWithImage once the image load finishes, and a bare builder
     * is returned now. Without one, the builder opens the message URL through a pending intent
     * that is wrapped for Marketing Cloud analytics.
     */
    private NotificationCompat.Builder buildNotification(Context context, NotificationMessage notificationMessage){
        if (!Util.isEmpty(notificationMessage.mediaUrl())){
            // The image is loaded on the main thread and the notification is sent once it is ready
            new Handler(Looper.getMainLooper()).post(()-> sendNotificationWithImage(notificationMessage));
            return new NotificationCompat.Builder(getAppContext());
        }else{
            PendingIntent pendingIntent = FirebaseMessagingService.getPendingIntent(context, notificationMessage.url());
            return FirebaseMessagingService.getNotificationBuilder(
                    context,
                    NotificationManager.redirectIntentForAnalytics(context, pendingIntent, notificationMessage, true),
                    notificationMessage.title(),
                    notificationMessage.alert());
        }
    }

    private void sendNotificationWithImage(NotificationMessage notificationMessage) {
        // Both callbacks post the notification, so the message is still shown when the image fails
        // to load, only without the bitmap, which is passed as null.
        ImageManager.getInstance().loadBitmapWithListener(notificationMessage.mediaUrl(), new ImageListener() {
            @Override
            public void onLoadPrepare(Drawable textDrawable) {
                //DO NOTHING
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                FirebaseMessagingService.sendNotification(getApplicationContext(), notificationMessage.alert(), notificationMessage.title(), notificationMessage.url(), null, notificationMessage);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                FirebaseMessagingService.sendNotification(getApplicationContext(), notificationMessage.alert(), notificationMessage.title(), notificationMessage.url(), bitmap, notificationMessage);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Uncaught exceptions are logged, then handed to the previous handler, which ends the
        // process.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            GeneralLog.logException(e);
            if (previousHandler != null) previousHandler.uncaughtException(t, e);
        });

        // Must run before anything that calls getAppContext, such as checkUTMCampaign and the
        // fallback in updateCrashReportingKeys.
        setAppContext(getApplicationContext());
        GeneralLog.init();
        // Crash reporting is skipped under Robolectric, where the reporting service is not
        // available.
        if (!isRoboUnitTest())
            initCrashReporting(getApplicationContext());

        //this code excecutes in a background thread
        BackgroundUtil.executeLongTaskInBackground(()-> ImageManager.getInstance().init(getApplicationContext()));


        final BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver();
        // Registered on the application context and never unregistered, so the receiver lives as
        // long as the process.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        cacheHelper = MemCacheHelper.getInstance();

        //loads the property isTablet that has true value on tablet devices
        isTablet = getResources().getBoolean(R.bool.isTablet);

        FacebookSdk.setClientToken(getString(R.string.app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        // The client token and sdkInitialize are set first because activateApp relies on an
        // initialized SDK.
        AppEventsLogger.activateApp(this);

        // Must run after setAppContext because it reads getAppContext.
        checkUTMCampaign();

        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver();
        // Observes the whole process instead of a single activity, so ON_START and ON_STOP fire
        // when the app as a whole enters or leaves the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        DataHelper.getInstance().dtOpenConnection();
        DataHelper.getInstance().dtCloseConnection();

        if(isDebuggable()){
            MarketingCloudSdk.setLogLevel(3);
            MarketingCloudSdk.setLogListener(new MCLogListener.AndroidLogListener(){
                @Override
                public void out(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable t) {
                    super.out(level, tag, message, t);
                    GeneralLog.d("SFMCSdk", message);
                }
            });
        }

        GeneralLog.e("SFMCSdk","App ID:"+ getString(R.string.salesforce_app_id));

        // Push registration waits until a contact key is set, and every notification Marketing
        // Cloud displays goes through buildNotification.
        SFMCSdk.configure(this, SFMCSdkModuleConfig.build(builder -> {
            builder.setPushModuleConfig(MarketingCloudConfig.builder()
                    .setApplicationId(getString(R.string.salesforce_app_id))
                    .setAccessToken(getString(R.string.salesforce_token))
                    .setMarketingCloudServerUrl(getString(R.string.salesforce_endpoint))
                    .setAnalyticsEnabled(true)
                    .setMid(getString(R.string.salesforce_mid))
                    .setDelayRegistrationUntilContactKeyIsSet(true)
                    .setPiAnalyticsEnabled(false)
                    .setNotificationCustomizationOptions(NotificationCustomizationOptions.create(this::buildNotification))
                    .setGeofencingEnabled(true)
                    .setUseLegacyPiIdentifier(false) // Opt in to using the new method of PI identifier creation
                    .build(this));

            return null;
        }), status -> {
            // Logs only whether initialization succeeded, not the failure reason.
            GeneralLog.d("SFMCSdk", "initializationStatus: " + (status.getStatus() == InitializationStatus.SUCCESS));
            return null;
        });
        // These are set after configure and replace the log level and listener chosen in the debug
        // block above.
        MarketingCloudSdk.setLogLevel(2);
        MarketingCloudSdk.setLogListener(new MCLogListener.AndroidLogListener());
        // requestSdk delivers the SDK once it is ready, so push is enabled only after the
        // configuration above has been applied.
        SFMCSdk.requestSdk(sdk -> sdk.mp(pmi -> pmi.getPushMessageManager().enablePush()));
    }

    @Override
    public void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        // Runs before onCreate so that classes in secondary dex files can be loaded on runtimes
        // without native multidex support.
        MultiDex.install(this);
    }

    @Nullable
    static public Intent getBubbleIntent(@NonNull Context context){
        if(DeviceUtil.canShowBubble(context)) {
            if (bubbleIntent == null) {
                bubbleIntent = new Intent(ctx, BubbleService.class);
                GeneralLog.d(TAG, "bubbleIntent was null, but don't worry, a new one was created  :)");
            }
        }else {
            bubbleIntent = null;
            GeneralLog.d(TAG, "bubbleIntent was not null, but don't worry, it was deleted, have a nice day");
        }
        return bubbleIntent;
    }

    static public void startBubbleService(@NonNull Context context){
        // Failures while starting the foreground service are logged rather than thrown, so callers
        // carry on when the service cannot start.
        if(DeviceUtil.canShowBubble(context)){
            try {
                Intent intent = getBubbleIntent(context);
                if(intent != null)
                    ContextCompat.startForegroundService(context, intent);
            }catch (Exception e){
                GeneralLog.logException(e);
            }
        }
    }

    //stop the bubble service
    static public void stopBubbleService(@NonNull Context context){
        try {
            // Only the intent cached by getBubbleIntent is used; if it was never created or was
            // cleared, no stop request is sent.
            if (bubbleIntent != null)
                context.stopService(bubbleIntent);
        }catch (Exception e){
            GeneralLog.e(TAG, e);
        }
    }

    /**
     * True only when a deeplink is stored and it has not expired at the current time. This is
     * synchronized with getDeeplink on the same instance, so a check cannot interleave with the
     * read-and-clear.
     */
    public synchronized boolean hasDeeplink(){
        boolean hasSavedDeepLink = DeeplinkHelper.getDeeplinkFromSharedPreferences(this) != null;
        boolean savedDeepLinkExpired = DeeplinkHelper.isSavedDeepLinkExpired(this, System.currentTimeMillis());
        return hasSavedDeepLink && !savedDeepLinkExpired;
    }

    public boolean hasLoginDeeplink(){
        Uri u = DeeplinkHelper.getDeeplinkFromSharedPreferences(this);
        // The stored link is read before hasDeeplink runs, so the token match is applied only when
        // that link exists and has not expired.
        return hasDeeplink() && new DeeplinkHelper(u).match("token");
    }

    /**
     * Hands out the stored deeplink once: it reads the link and then overwrites the stored value
     * with null and a -1 timestamp, so later calls and hasDeeplink see no link.
     */
    public synchronized  Uri getDeeplink(){
        Uri u = DeeplinkHelper.getDeeplinkFromSharedPreferences(this);
        DeeplinkHelper.saveDeeplinkInSharedPreferences(this, null, -1L);
        return u;
    }

    /**
     * On the first run, connects to the install referrer service to read the UTM campaign.
     */
    private void checkUTMCampaign() {
        if (PersistentDataDiskUtility.getInstance().isFirstRun(getAppContext())) {
            // Update App Launch
            PersistentDataDiskUtility.getInstance().setNotFirstRun(getAppContext());
            try {
                referrerClient = InstallReferrerClient.newBuilder(getAppContext()).build();
                // Connection is asynchronous; the result arrives in onInstallReferrerSetupFinished
                // on this instance.
                referrerClient.startConnection(this);
            } catch (Exception e) {
                GeneralLog.logException(e);
            }
        }
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // Connection established.
                try {
                    ReferrerDetails refererDetail = referrerClient.getInstallReferrer();
                    String referrerUrl = refererDetail.getInstallReferrer();
                    if(!Util.isEmpty(referrerUrl)) {
                        // A referrer that exactly matches the default UTM resource string gets the
                        // organic campaign resource appended to it.
                        if (referrerUrl.equals(getString(R.string.utm_default))) {
                            //Add campaign organic
                            referrerUrl = referrerUrl.concat(getString(R.string.utm_campaign_organic));
                        }
                        final Uri uri = Uri.parse(referrerUrl);
                    }
                    // The connection is ended only on the OK path, and only when reading the
                    // referrer did not throw.
                    referrerClient.endConnection();
                } catch (RemoteException e) {
                    GeneralLog.logException(e);
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available on the current Play Store app.
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection could not be established.
                break;
        }
    }
    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    /**
     * Starts a one-shot countdown to the rate-us alert when no countdown is active, the feature is
     * available, the user did not ask to be reminded later, and the user is not both logged in and
     * already rated. These are checked in order, and the first that fails returns early.
     * remainingTime is in milliseconds, for example 90000 logs 90 seconds and fires after 90 s;
     * zero or negative schedules nothing. The task is not cleared when it fires, so a later call
     * does nothing until stopRateUsTimer runs on the next background transition.
     */
    public void initRateUsTimer() {

        // If the timer is already active
        if (rateUsTimerTask != null)
            return;

        // If RateUs is not active
        RateUsHelper rateUsHelper = RateUsHelper.getInstance();
        if (rateUsHelper == null || !rateUsHelper.isAvailable())
            return;

        // If it's remind me later
        if (rateUsHelper.isRemindMeLater(System.currentTimeMillis()))
            return;

        // If  already rated and the user is logged
        if (rateUsHelper.userAlreadyRated() && LoginRegisterReq.isLogged(this))
            return;

        long remainingTime = rateUsHelper.getRemainingRateUsAlertTime();

        if (remainingTime > 0) {
            GeneralLog.d(TAG, "Rate us alert will show in " + (remainingTime / 1000) + " seconds");
            // Records the start time so the helper can later work out how much of the waiting
            // period is left.
            rateUsHelper.startCountingTime(System.currentTimeMillis());
            rateUsTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own background thread, so showing the alert
                    // is posted to the UI thread.
                    BackgroundUtil.runOnUiThread(() -> showRateUsAlert());
                }
            };
            rateUsTimer = new Timer();
            rateUsTimer.schedule(rateUsTimerTask, remainingTime);
        }
    }

    /**
     * Called when the app goes to the background. It records the stop time so the next
     * initRateUsTimer resumes from the remaining time, then cancels the task and its timer thread
     * and clears the active marker.
     */
    private void stopRateUsTimer() {

        // If not active
        if (rateUsTimerTask == null)
            return;

        GeneralLog.d(TAG, "Stop rate us alert timer");

        // Remember that the rate us alert is interrupted
        RateUsHelper rateUsHelper = RateUsHelper.getInstance();

        if (rateUsHelper != null)
            rateUsHelper.stopCountingTime(System.currentTimeMillis());

        rateUsTimerTask.cancel();
        // Cancelling the Timer ends its thread; a new Timer is created for each countdown in
        // initRateUsTimer.
        rateUsTimer.cancel();
        rateUsTimerTask = null;
    }

    /**
     * Runs on the UI thread. It stops the time counting and posts a RateUsEvent on the bus, where
     * subscribers are expected to show the alert.
     */
    private void showRateUsAlert() {
        GeneralLog.d(TAG, "Showing rate us alert");

        RateUsHelper rateUsHelper = RateUsHelper.getInstance();

        if (rateUsHelper != null)
            rateUsHelper.stopCountingTime(System.currentTimeMillis());

        BusProvider.getInstance().post(new RateUsEvent());
    }

    /**
     * Non-static inner class, so its callbacks can reach the rate-us timer and WorkManager helpers
     * of the application instance that registered it.
     */
    public class AppLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onEnterForeground() {
            initRateUsTimer();
            // The progress worker runs only while the app is in the background; it is cancelled on
            // returning to the foreground.
            stopProgressWork();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onEnterBackground() {
            stopRateUsTimer();
            startProgressWork();
        }
    }

    /**
     * Set app's context and context to be used when a class requires it.
     *
     * @param context a {@link Context} object.
     */
    public void setAppContext(Context context) {
        MyApplication.ctx = context;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases only the image manager's in-memory cache; other caches are left as they are.
        ImageManager.getInstance().clearMemoryCache();
    }

    /**
     * Returns a boolean value indicating that activity is visible in the screen.
     *
     * @return a boolean value indicating that activity is visible in the screen.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Getter for the current {@link Activity}.
     *
     * @return the current instance of the {@link Activity}.
     */
    public static Activity currentActivity() {
        return resumedActivity;
    }


    /**
     * Get app's context.
     *
     * @return a {@link Context} object.
     */
    public static Context getAppContext() {
        return ctx;
    }

    public static void setContextLang(Context context){
        mContextLang = context;
    }

    public static Context getContextLang(){
        // Falls back to the application context when no language context has been set, so callers
        // always receive some context once onCreate has run.
        return mContextLang != null ? mContextLang : ctx;
    }

    /**
     * Get last user id
     *
     * @return String with user id.
     */
    public static String getLastUserId() {
        // Returns an empty string when no user id has been stored.
        return PersistentDataDiskUtility.getInstance().getValueDataStorage(ctx, LAST_USER_ID_KEY, "");
    }

    /**
     * Set last user id
     * @param userId String with user id.
     */
    public static void setLastUserId(final String userId) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(ctx, LAST_USER_ID_KEY, userId);
    }

    /**
     * Getter for the CacheHelper instance.
     *
     * @return the cacheHelper instance.
     */
    public static MemCacheHelper getCacheHelper() {
        return cacheHelper;
    }


    /**
     * Setter for the instance of ResponsiveUIActivity.
     *
     * @param responsiveUIActivity the instance of ResponsiveUIActivity to store.
     */
    public static void setResponsiveUIActivityReference(ResponsiveUIActivity responsiveUIActivity) {
        responsiveUIActivityReference = responsiveUIActivity;
    }

    /**
     * Get the instance of ResponsiveUIActivity.
     *
     * @return the instance of ResponsiveUIActivity.
     */
    public static ResponsiveUIActivity getResponsiveUIActivityReference() {
        return responsiveUIActivityReference;
    }


    /**
     * Getter for the property showing if the current device is a tablet
     *
     * @return true if the current device is a tablet, false otherwise.
     */
    public static boolean isTablet() {
        return isTablet;
    }


    /**
     * Getter for the Page property. This property indicates number of pager fragment for
     * ResponsiveFragment activity.
     *
     * @return the Page property.
     */
    @Deprecated
    public static int getPagerPage() {
        // Returns 0 when no page has been stored under this key.
        return DiskUtility.getInstance().getValueDataStorage(ctx, "PagerPosition", 0);
    }

    /**
     * Setter for the Page property. This property indicates number of pager fragment for
     * ResponsiveFragment activity.
     *
     * @param page the page property.
     */
    @Deprecated
    public static void setPagerPage(int page) {
        DiskUtility.getInstance().setValueDataStorage(ctx, "PagerPosition", page);
    }

    /**
     * Checks if the current run is being done under Robolectric
     * @return true, false otherwise
     */
    public static boolean isRoboUnitTest() {
        // Compares the build fingerprint with the value reported under Robolectric, so this is
        // true only when running inside those tests.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Hard-coded to false, so the log setup guarded by this check in onCreate does not run.
     */
    public static boolean isDebuggable() {
        return false;
    }

    public static Class<?> getResponsiveClass() {
        // Tablets use ResponsiveUIActivity and other devices use ResponsiveUIFixedActivity.
        return isTablet() ? ResponsiveUIActivity.class : ResponsiveUIFixedActivity.class;
    }

    /**
     * Refreshes the attributes attached to crash reports: user id, store country, connection
     * state, plan state, background restriction and the tail of the login token. Each value is
     * read again from storage or from the system on every call, so callers run this after any of
     * them changes.
     */
    public static void updateCrashReportingKeys(@NonNull Context context){
        // Null is still handled despite the annotation, by logging an exception and using the
        // application context instead.
        if(context == null){
            GeneralLog.logException(new Exception("null context, MyApplication.getAppContext() will be used instead"));
            context = getAppContext();
        }

        final AbstractsDisk disk = DiskUtility.getInstance();
        // The default is "-", which is non-empty, so a user id is always set and is "-" when no
        // profile id is stored.
        String profileUserId = disk.getValueDataStorage(context, "profile_user_id", "-");
        if(profileUserId != null && !profileUserId.isEmpty())
            ExceptionsHandler.setUserId(profileUserId);

        final String key = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_COUNTRY_CODE);
        String iso3CountryCode = disk.getValueDataStorage(context, "store_iso_country_code");
        if(iso3CountryCode != null && !iso3CountryCode.isEmpty())
            ExceptionsHandler.setAttribute(key, iso3CountryCode);

        final String cKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_CONNECTION);
        String cValue = null;
        // Offline-by-user is reported separately from having no connection; every other mode
        // counts as connected.
        switch (Connectivity.getConnectivityMode(context)){
            case Connectivity.MODE_NO_CONNECTION:
                cValue = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_CONNECTION_NOT_CONNECTED);
                break;
            case Connectivity.MODE_OFFLINE_BY_USER:
                cValue = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_CONNECTION_NOT_CONNECTED_USER);
                break;
            default:
                cValue = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_CONNECTION_CONNECTED);
        }
        ExceptionsHandler.setAttribute(cKey, cValue);


        //Update has_plan on crash extra data
        final String pKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_HAS_PLAN);
        // A preview subscription is reported as having no plan, and anything else as having a
        // plan.
        String pSub = MySubscription.getInstance(context).isPreview() ?
                context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_NO) :
                context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_YES);
        ExceptionsHandler.setAttribute(pKey, pSub);

        //Update background restricted state on crash extra data
        final String brKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_IS_BACKGROUND_RESTRICTED);
        String backgroundRestricted;
        // On versions before P the attribute is set to the not-applicable value instead of being
        // checked.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            backgroundRestricted = Utils.isBackgroundRestricted(context) ? context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_YES) :
                    context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_NO);
        }else{
            backgroundRestricted = context.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_NO_APPLICABLE);
        }
        ExceptionsHandler.setAttribute(brKey, backgroundRestricted);

        //Update token_wap on crash extra data
        final String twKey = context.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_TOKEN_WAP);
        if(LoginRegisterReq.isLogged(context)) {
            String token = LoginRegisterReq.getToken(context);
            // Only the last 10 characters are attached, for example a 32-character token reports
            // characters 22 to 31. A shorter token, or a logged-out user, removes the attribute so
            // a stale value from an earlier session is not kept.
            if(token != null && !token.isEmpty() && token.length() >= 10)
                ExceptionsHandler.setAttribute(twKey, token.substring(token.length() - 10));
            else
                ExceptionsHandler.removeAttribute(twKey);
        }else
            ExceptionsHandler.removeAttribute(twKey);

    }


    public static boolean isResponsiveUIDestroyed() {
        return isResponsiveUIDestroyed;
    }

    public static void setSessionActive(boolean sessionActive) {
        isSessionActive = sessionActive;
    }

    public static boolean isSessionActive() {
        return isSessionActive;
    }

    public static void setProfileMenuActivity(ProfileMenuActivity activity){
        profileMenuActivity = activity;
    }


    public static ProfileMenuActivity getProfileMenuActivity(){
        return profileMenuActivity;
    }

    public static void setFirstLogin(boolean isFirst) {
        isFirstLogin = isFirst;
    }

    public static void setLandingLogin(boolean isLandingLogin) {
        MyApplication.isLandingLogin = isLandingLogin;
    }

    private void startProgressWork(){
        // Cancels any existing progress work before enqueueing, and REPLACE on the same unique
        // name also swaps out pending work, so at most one progress request is queued.
        stopProgressWork();

        OneTimeWorkRequest progressWork =
                new OneTimeWorkRequest.Builder(ProgressWorker.class)
                        .addTag(ProgressWorker.TAG)
                        .build();

        WorkManager
                .getInstance(this.getApplicationContext())
                .enqueueUniqueWork(ProgressWorker.TAG, ExistingWorkPolicy.REPLACE, progressWork);

    }

    private void stopProgressWork(){
        // Cancels by tag, which covers the unique work enqueued by startProgressWork because it
        // carries the same tag.
        WorkManager
                .getInstance(this.getApplicationContext())
                .cancelAllWorkByTag(ProgressWorker.TAG);

    }
}
