package com.alrarix.playermanager.utils;

import android.net.Uri;

import com.alrarix.managers.request.RequestMusicManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** The URLs of streams: a path of the CDN becomes a full URL. */
public class UrlUtils {

    public static Uri formatURL(String url) throws MalformedURLException {
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : RequestMusicManager.getCDNEndPoint() + url.replaceFirst("^/", "");
        return Uri.parse(new URL(full).toString());
    }

    public static Uri formatURL(String baseUrl, Map<String, String> parameters) throws MalformedURLException {
        Uri.Builder builder = formatURL(baseUrl).buildUpon();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.build();
    }

    /** The manifest's parameters for a protected stream: the content it is for. */
    public static Map<String, String> getQueryParameters(String streamUrl, ConfigPlayer config) {
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("content", streamUrl);
        return parameters;
    }
}
