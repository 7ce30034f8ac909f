/*
 * Decides how the app is connected from three sources: the device's active network, a ping to the
 * app's server, and two flags kept in DiskUtility storage. getConnectivityMode lets the user's
 * manual offline flag win over the network. validConnectivity checks the network first and pings
 * only when there is one; it answers through the callback in both cases. _goOfflineMode stores the
 * offline flag before it restarts the home screen.
 */
package com.draralor.imk.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.activities.PlayerActivity;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PingTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;

/**
 * The connection state: online, without a network, or offline because the user chose it; and the
 * app's offline mode.
 */
public class Connectivity {

    public static final int MODE_ONLINE = 1;
    public static final int MODE_NO_CONNECTION = 2;
    public static final int MODE_OFFLINE_BY_USER = 3;

    private static final String MANUAL_OFFLINE_MODE = "manual_offline_mode";
    private static final String OFFLINE_MODE = "offline_mode";

    /** The network the device uses now, or null. */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager gives null, just as having no network does, so callers have a single null
        // check.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasConnection(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // isConnected is false while a network is still connecting, so that state counts as no
        // connection.
        return info != null && info.isConnected();
    }

    /** Whether the app's server answers, on the main thread. */
    public static void validateConnectionWithRequest(Context context, GenericCallback<Boolean> callback) {
        PingTask task = new PingTask(context);
        task.setTimeout(5000);
        task.setOnRequestSuccess(callback::onSuccess);
        // A failed ping becomes false, so the callback gets a plain Boolean instead of an error.
        task.setOnRequestFailed(error -> callback.onSuccess(false));
        RequestMusicManager.getInstance().addRequest(task);
    }

    /** Whether there is a connection to the app's server: the device's network, then the server's answer. */
    public static void validConnectivity(Context context, GenericCallback<Boolean> callback) {
        if (hasConnection(context)) {
            validateConnectionWithRequest(context, callback);
        } else {
            // Without a network the callback is called at once, with no request sent.
            callback.onSuccess(false);
        }
    }

    /** Switches the app in or out of offline mode: home opens again in that mode. */
    public static void _goOfflineMode(Activity activity, boolean offline) {
        // Stored before the new screen starts, so that screen reads the new value.
        setOfflineMode(activity, offline);
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).setConnectivityMode(true);
        }
        // CLEAR_TOP drops the activities above the home class if it is already in the stack, and
        // finish then closes the calling activity as well.
        activity.startActivity(new Intent(activity, MyApplication.getResponsiveClass())
                .putExtra(NewSplashActivity.EXTRA_OFFLINE_MODE, offline).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }

    public static boolean isManualOfflineMode(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, MANUAL_OFFLINE_MODE, false);
    }

    public static void setManualOfflineMode(Context context, boolean offline) {
        DiskUtility.getInstance().setValueDataStorage(context, MANUAL_OFFLINE_MODE, offline);
    }

    /**
     * A separate flag from the manual one: _goOfflineMode sets this one, while getConnectivityMode
     * reads only the manual flag.
     */
    public static boolean isOfflineMode(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, OFFLINE_MODE, false);
    }

    public static void setOfflineMode(Context context, boolean offline) {
        DiskUtility.getInstance().setValueDataStorage(context, OFFLINE_MODE, offline);
    }

    public static int getConnectivityMode(Context context) {
        // The user's choice wins, so with manual offline on the result is MODE_OFFLINE_BY_USER
        // even on Wi-Fi.
        if (isManualOfflineMode(context)) {
            return MODE_OFFLINE_BY_USER;
        }
        return hasConnection(context) ? MODE_ONLINE : MODE_NO_CONNECTION;
    }
}
