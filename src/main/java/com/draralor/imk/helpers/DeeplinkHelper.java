package com.draralor.imk.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * A deep link that opened the app is kept until the app can follow it; it is valid for
 * {@link #VALIDITY_MILLIS} after it was saved.
 */
public class DeeplinkHelper {

    public static final String SCHEME = "cm";
    public static final long VALIDITY_MILLIS = 30 * 60 * 1000L;
    private static final String PREFERENCES = "deeplink";
    private static final String LINK = "link";
    private static final String SAVED_AT = "saved_at";

    private final Uri uri;

    public DeeplinkHelper(Uri uri) {
        this.uri = uri;
    }

    /** True when the link names key as a path segment or a query parameter. */
    public boolean match(String key) {
        return uri != null && (uri.getPathSegments().contains(key) || uri.getQueryParameter(key) != null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static Uri getDeeplinkFromSharedPreferences(Context context) {
        String link = preferences(context).getString(LINK, null);
        return link == null ? null : Uri.parse(link);
    }

    public static boolean isSavedDeepLinkExpired(Context context, long now) {
        return now - preferences(context).getLong(SAVED_AT, -1L) > VALIDITY_MILLIS;
    }

    /** A saved link that has not expired. */
    public static boolean hasDeeplink(Context context) {
        return getDeeplinkFromSharedPreferences(context) != null && !isSavedDeepLinkExpired(context, System.currentTimeMillis());
    }

    /** A link of the app itself: its scheme is the app's. */
    public static boolean isValidDeeplink(Context context, String link) {
        return link != null && !link.isEmpty() && SCHEME.equalsIgnoreCase(Uri.parse(link).getScheme());
    }

    /** What follows marker in link, or "" when marker is not there. */
    public static String getDataAfter(String link, String marker) {
        int at = link == null ? -1 : link.indexOf(marker);
        return at < 0 ? "" : link.substring(at + marker.length());
    }

    /** A null link clears the saved one. */
    public static void saveDeeplinkInSharedPreferences(Context context, String deeplink, long savedAt) {
        preferences(context).edit().putString(LINK, deeplink).putLong(SAVED_AT, savedAt).apply();
    }
}
