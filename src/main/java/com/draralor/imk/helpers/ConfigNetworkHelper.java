/*
 * Loads and stores the user's network choices for listening and for downloads as two ints in
 * DiskUtility storage, and tells whether the active network is Wi-Fi. get builds an instance from
 * storage, callers change it through the setters, and set writes both values back; nothing is
 * stored until set is called.
 */
package com.draralor.imk.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.services.Connectivity;

/** The networks the user allows for listening and for downloads. */
public class ConfigNetworkHelper {

    /**
     * The two values that listenType and downloadType take in the shown code.
     */
    public static final int WIFI_ONLY = 1;
    public static final int ANY_NETWORK = 2;

    private int listenType;
    private int downloadType;

    private ConfigNetworkHelper(int listenType, int downloadType) {
        this.listenType = listenType;
        this.downloadType = downloadType;
    }

    /**
     * When nothing has been stored yet, listening defaults to ANY_NETWORK and downloads to
     * WIFI_ONLY.
     */
    public static ConfigNetworkHelper get(Context context) {
        return new ConfigNetworkHelper(DiskUtility.getInstance().getValueDataStorage(context, "config_listen_type", ANY_NETWORK),
                DiskUtility.getInstance().getValueDataStorage(context, "config_download_type", WIFI_ONLY));
    }

    public static void set(Context context, ConfigNetworkHelper config) {
        DiskUtility.getInstance().setValueDataStorage(context, "config_listen_type", config.listenType);
        DiskUtility.getInstance().setValueDataStorage(context, "config_download_type", config.downloadType);
    }

    public static boolean isOnWifi(Context context) {
        NetworkInfo info = Connectivity.getActiveNetwork(context);
        // False with no active network, with a network still connecting, or with any other type
        // such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public int getListenType() {
        return listenType;
    }

    public void setListenType(int listenType) {
        this.listenType = listenType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }
}
