package com.alrarix.managers.request;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

/**
 * The app's request layer. The API and CDN hosts are settings (R.string.api_endpoint and
 * R.string.cdn_endpoint).
 */
public class RequestMusicManager {

    private static String apiEndPoint;
    private static String cdnEndPoint;

    public static String getApiEndPoint() {
        if (apiEndPoint == null) {
            apiEndPoint = MyApplication.getAppContext().getString(R.string.api_endpoint);
        }
        return apiEndPoint;
    }

    public static String getCDNEndPoint() {
        if (cdnEndPoint == null) {
            cdnEndPoint = MyApplication.getAppContext().getString(R.string.cdn_endpoint);
        }
        return cdnEndPoint;
    }
}
