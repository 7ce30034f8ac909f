/*
 * The app's launcher screen. It is the view half of a presenter pairing: onCreate builds a
 * NewSplashPresenter over a model holding the launch intent's extras, then routes the Firebase
 * dynamic-link lookup's success or failure to that presenter. From there the presenter drives the
 * screen by calling the methods here. Each call either opens a next screen and finishes the
 * splash, shows a dialog that only its buttons can dismiss, hands a link to another app, or starts
 * a Play in-app update. The update's outcome returns through onActivityResult to the callback that
 * requestInAppUpdate stored.
 */
package com.alrarix.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.alrarix.interfaces.mvp.NewSplashMVP;
import com.alrarix.models.NewSplashModel;
import com.alrarix.presenter.NewSplashPresenter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.function.Consumer;

/**
 * The launcher: runs the splash's start-up checks and opens the screen they lead to.
 */
public class NewSplashActivity extends AppCompatActivity implements NewSplashMVP.View {

    /**
     * Key of the boolean extra that openOffline puts on the home intent.
     */
    public static final String EXTRA_OFFLINE_MODE = "offline_mode";
    /**
     * Request code given to the update flow and checked in onActivityResult, so results from other
     * requests never reach updateResult.
     */
    private static final int REQUEST_IN_APP_UPDATE = 1001;

    private NewSplashPresenter presenter;
    /**
     * Null until requestInAppUpdate runs, and onActivityResult ignores update results while it is
     * null; a later update request replaces it.
     */
    private UpdateResultCallback updateResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The presenter has to exist before the two listeners below, because the method references
        // bind to this instance when they are created.
        presenter = new NewSplashPresenter(this, new NewSplashModel(this, getIntent().getExtras()));
        // Both listeners are scoped to this activity, so the Task API removes them when the
        // activity stops rather than calling into a finished screen.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, presenter::onDynamicLinkSuccess)
                .addOnFailureListener(this, presenter::onDynamicLinkFailure);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Uri getData() {
        return getIntent().getData();
    }

    /**
     * The screens opened through here replace the splash, so back from them does not return to it;
     * openNonCmDeeplink and openURL start activities without finishing.
     */
    private void open(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void openHome() {
        open(new Intent(this, MyApplication.getResponsiveClass()));
    }

    @Override
    public void openLanding(String countryCode) {
        open(OnBoardingActivity.intent(this, OnBoardingActivity.ROUTE_LANDING).putExtra(OnBoardingActivity.EXTRA_COUNTRY, countryCode));
    }

    @Override
    public void showDemographics() {
        open(OnBoardingActivity.intent(this, OnBoardingActivity.ROUTE_DEMOGRAPHICS));
    }

    @Override
    public void showArtistTopScreen() {
        open(OnBoardingActivity.intent(this, OnBoardingActivity.ROUTE_ARTISTS));
    }

    @Override
    public void showRedirectFreeUser() {
        // The only button closes the task, and dialog() makes the box non-cancelable, so the user
        // cannot go on past this message.
        dialog(getString(R.string.splash_free_user_offline))
                .setPositiveButton(R.string.splash_close, (dialog, which) -> turnDownApplication())
                .show();
    }

    /** Home in offline mode: only what is downloaded plays. */
    private void openOffline() {
        // The offline flag is set through Connectivity before the home activity is started, and
        // the home intent also carries it as an extra.
        Connectivity.setOfflineMode(this, true);
        open(new Intent(this, MyApplication.getResponsiveClass()).putExtra(EXTRA_OFFLINE_MODE, true));
    }

    @Override
    public void redirectOfflineManual() {
        openOffline();
    }

    @Override
    public void redirectOfflineMode() {
        // Both offline redirects end on the same offline home.
        openOffline();
    }

    /**
     * Shared by every splash dialog: the app name as title, and back or an outside tap cannot
     * dismiss it, so the user must press one of its buttons.
     */
    private AlertDialog.Builder dialog(String message) {
        return new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message).setCancelable(false);
    }

    @Override
    public void showError(String message, Consumer<DialogInterface> onAccept) {
        dialog(message).setPositiveButton(R.string.splash_accept, (dialog, which) -> onAccept.accept(dialog)).show();
    }

    @Override
    public void openNonCmDeeplink() {
        // Passes the launch URI back to the system so that another handler opens it, in its own
        // task because of FLAG_ACTIVITY_NEW_TASK; the splash stays open.
        startActivity(new Intent(Intent.ACTION_VIEW, getData()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void turnDownApplication() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity.
        finishAffinity();
    }

    @Override
    public void openURL(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showInvalidDevice() {
        dialog(getString(R.string.splash_invalid_device))
                .setPositiveButton(R.string.splash_close, (dialog, which) -> turnDownApplication())
                .show();
    }

    @Override
    public void showRootedDevice(DialogInterface.OnClickListener accept, DialogInterface.OnClickListener decline) {
        dialog(getString(R.string.splash_rooted_device))
                .setPositiveButton(R.string.splash_accept, accept)
                .setNegativeButton(R.string.splash_close, decline)
                .show();
    }

    @Override
    public void showUserDataPermissionView() {
        dialog(getString(R.string.splash_data_consent))
                .setPositiveButton(R.string.splash_accept, (dialog, which) -> {
                    // Consent is written to disk before the presenter resumes its start-up checks;
                    // declining closes the app instead.
                    PersistentDataDiskUtility.getInstance().setUserAcceptDataPermission(this, true);
                    presenter.continueAfterGrantPermissions();
                })
                .setNegativeButton(R.string.splash_close, (dialog, which) -> turnDownApplication())
                .show();
    }

    @Override
    public void showRetryDialog(Runnable retry, Runnable cancel) {
        dialog(getString(R.string.splash_connection_error))
                .setPositiveButton(R.string.splash_retry, (dialog, which) -> retry.run())
                .setNegativeButton(R.string.splash_close, (dialog, which) -> cancel.run())
                .show();
    }

    @Override
    public void showDeviceSpecs() {
        // The message takes the form "MANUFACTURER MODEL, Android RELEASE (API SDK_INT)", built
        // from android.os.Build; the null listener only closes the dialog.
        dialog(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")")
                .setPositiveButton(R.string.splash_accept, null)
                .show();
    }

    @Override
    public void showApaError(Throwable error, Runnable retry, Runnable cancel) {
        dialog(getString(R.string.splash_configuration_error))
                .setPositiveButton(R.string.splash_retry, (dialog, which) -> retry.run())
                .setNegativeButton(R.string.splash_close, (dialog, which) -> cancel.run())
                .show();
    }

    @Override
    public boolean isNotificationGranted() {
        // Returns false when the user has turned off notifications for the whole app.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    @Override
    public void requestInAppUpdate(AppUpdateInfo info, UpdateResultCallback onResult, boolean isForceUpdate) {
        updateResult = onResult;
        // A forced update runs the IMMEDIATE flow, which blocks the app until it ends; any other
        // update runs FLEXIBLE, which downloads in the background.
        AppUpdateManagerFactory.create(this).startUpdateFlowForResult(info,
                isForceUpdate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE, this, REQUEST_IN_APP_UPDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code passes through unchanged, for example RESULT_OK or RESULT_CANCELED, and
        // the presenter's callback decides what follows.
        if (requestCode == REQUEST_IN_APP_UPDATE && updateResult != null) {
            updateResult.onResult(resultCode);
        }
    }

    @Override
    public void showUpgradeDialog(String message, String confirm, String reject,
                                  DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onReject) {
        // The message and both button labels come from the caller.
        dialog(message).setPositiveButton(confirm, onConfirm).setNegativeButton(reject, onReject).show();
    }

    @Override
    public void launchPlayStoreIntent(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
