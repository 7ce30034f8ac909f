/*
 * Static helpers that write values into an analytics Bundle. Null or empty strings and arrays are
 * left out, so their keys never appear, while a double is always written, 0 included.
 */
package com.alrarix.analytics;

import android.os.Bundle;
import android.os.Parcelable;

/** Building analytics events: empty values are left out. */
public class BaseAnalytics {

    public static void putString(Bundle bundle, String key, String value) {
        if (value != null && !value.isEmpty()) {
            bundle.putString(key, value);
        }
    }

    public static void putDouble(Bundle bundle, String key, double value) {
        bundle.putDouble(key, value);
    }

    public static void putParcelableArray(Bundle bundle, String key, Parcelable[] value) {
        if (value != null && value.length > 0) {
            bundle.putParcelableArray(key, value);
        }
    }
}
