package com.alrarix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.draralor.imk.disk.PersistentDataDiskUtility;

import java.util.UUID;

public class DeviceUtil {

    /** The floating player needs the permission to draw over other apps. */
    public static boolean canShowBubble(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** This installation's id, made once. */
    public static String getDeviceId(Context context) {
        PersistentDataDiskUtility disk = PersistentDataDiskUtility.getInstance();
        String id = disk.getValueDataStorage(context, "device_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            disk.setValueDataStorage(context, "device_id", id);
        }
        return id;
    }

    /** A Huawei device without Google Play services, which then lacks Play's store and updates. */
    public static boolean isHuaweiWithouthPlayServices(Context context) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
