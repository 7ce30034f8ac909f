package com.alrarix.utils.activity;

import com.alrarix.common.utils.GeneralLog;

public class AdUtils {

    /**
     * Only logs the ad break that a screen comes back to (-1: the ads left). Resuming it needs
     * nothing more: its ad plays on in AdService while the screen is away.
     */
    public static void launchAd(int durationSeconds) {
        GeneralLog.d("AdUtils", "ad break " + durationSeconds);
    }
}
