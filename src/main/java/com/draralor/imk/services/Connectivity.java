package com.draralor.imk.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draralor.imk.disk.DiskUtility;

/**
 * The connection state: online, without a network, or offline because the user chose it.
 */
public class Connectivity {

    public static final int MODE_ONLINE = 1;
    public static final int MODE_NO_CONNECTION = 2;
    public static final int MODE_OFFLINE_BY_USER = 3;

    private static final String MANUAL_OFFLINE_MODE = "manual_offline_mode";

    public static boolean hasConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isManualOfflineMode(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, MANUAL_OFFLINE_MODE, false);
    }

    public static void setManualOfflineMode(Context context, boolean offline) {
        DiskUtility.getInstance().setValueDataStorage(context, MANUAL_OFFLINE_MODE, offline);
    }

    public static int getConnectivityMode(Context context) {
        if (isManualOfflineMode(context)) {
            return MODE_OFFLINE_BY_USER;
        }
        return hasConnection(context) ? MODE_ONLINE : MODE_NO_CONNECTION;
    }
}
