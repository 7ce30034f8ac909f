/*
 * Decides whether to show the roaming warning, allowing it at most once a day for each key.
 */
package com.alrarix.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.draralor.imk.disk.DiskUtility;

/** The warning that streaming while roaming may cost data: once a day at most. */
public class AlertZeroConfig {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static boolean shouldShowRoamingAlert(String key, Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || !telephony.isNetworkRoaming()) {
            return false;
        }
        long now = System.currentTimeMillis();
        long shown = DiskUtility.getInstance().getValueDataStorage(context, key, 0L);
        // With no stored time, shown is 0 and the check passes; only a true answer records the
        // time.
        if (now - shown < DAY) {
            return false;
        }
        DiskUtility.getInstance().setValueDataStorage(context, key, now);
        return true;
    }
}
