package com.draralor.imk.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * A deep link that opened the app is kept until the app can follow it; it is valid for
 * {@link #VALIDITY_MILLIS} after it was saved.
 */
public class DeeplinkHelper {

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

    /** A null link clears the saved one. */
    public static void saveDeeplinkInSharedPreferences(Context context, String deeplink, long savedAt) {
        preferences(context).edit().putString(LINK, deeplink).putLong(SAVED_AT, savedAt).apply();
    }
}
