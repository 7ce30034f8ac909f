package com.alrarix.upgrade.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * A presenter whose screen can ask the user to update the app: through Play's in-app update, or
 * with a dialog that opens the store.
 */
public abstract class AbstractUpgradePresenter {

    /** What a screen offers to update the app. */
    public interface View {
        Context getContext();

        /** Starts Play's update flow; the result code of that flow goes to onResult. */
        void requestInAppUpdate(AppUpdateInfo info, UpdateResultCallback onResult, boolean isForceUpdate);

        void showUpgradeDialog(String message, String confirm, String reject,
                               DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onReject);

        void launchPlayStoreIntent(String url);

        void turnDownApplication();

        interface UpdateResultCallback {
            void onResult(int resultCode);
        }
    }

    protected final View upgradeView;

    protected AbstractUpgradePresenter(View upgradeView) {
        this.upgradeView = upgradeView;
    }
}
