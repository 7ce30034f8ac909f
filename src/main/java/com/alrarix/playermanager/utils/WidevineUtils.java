package com.alrarix.playermanager.utils;

import android.content.Context;
import android.media.MediaDrm;

import java.util.UUID;

/** Widevine, the DRM that protected streams need. */
public class WidevineUtils {

    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /**
     * True when the device supports Widevine, or once the configured validation has expired
     * (validationExpiration, epoch milliseconds; 0 means it never expires).
     */
    public static boolean isDrmAvailable(Context context, long validationExpiration) {
        if (validationExpiration > 0 && System.currentTimeMillis() > validationExpiration) {
            return true;
        }
        try {
            return MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID);
        } catch (Exception e) {
            return false;
        }
    }
}
