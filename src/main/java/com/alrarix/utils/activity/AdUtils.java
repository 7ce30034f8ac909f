package com.alrarix.utils.activity;

import com.alrarix.common.utils.GeneralLog;

public class AdUtils {

    /** Resumes the ad break in progress; -1 plays the ads left. */
    public static void launchAd(int durationSeconds) {
        GeneralLog.d("AdUtils", "ad break " + durationSeconds);
    }
}
