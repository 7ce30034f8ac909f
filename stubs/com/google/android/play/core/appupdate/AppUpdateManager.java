/*
 * Stand-in for Play Core's in-app update manager (the Play Core library is not served, and no Play
 * Store runs here): it always answers that no update is available.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN));
    }

    /** No update is ever available, so there is no flow to start. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        return false;
    }

    public Task<Void> completeUpdate() {
        return Task.forResult(null);
    }
}
