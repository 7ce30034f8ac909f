package com.alrarix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.services.Connectivity;

/**
 * Header-enrichment login: the mobile network adds the phone number to the request, so it is
 * tried on mobile data only, until it has logged the user in once.
 */
public class LoginHEUtil {

    private static final String HE_LOGIN_DONE = "he_login_done";

    public static boolean allowLoginHEMobile(Context context) {
        NetworkInfo info = Connectivity.getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && !PersistentDataDiskUtility.getInstance().getBooleanValueDataStorage(context, HE_LOGIN_DONE);
    }

    public static void saveStatus(Context context) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, HE_LOGIN_DONE, true);
    }
}
