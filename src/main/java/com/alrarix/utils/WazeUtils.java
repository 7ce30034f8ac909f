package com.alrarix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alrarix.common.utils.GeneralLog;

public class WazeUtils {

    private static final String WAZE_PACKAGE = "com.waze";

    /** Back to the navigation app the user came from, when it is installed. */
    public static void wazeConnect(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WAZE_PACKAGE);
        if (intent == null) {
            GeneralLog.d("WazeUtils", "navigation app not installed");
            return;
        }
        context.startActivity(intent.setData(Uri.parse("waze://")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
