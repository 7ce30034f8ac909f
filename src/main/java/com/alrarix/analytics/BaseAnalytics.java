package com.alrarix.analytics;

import android.os.Bundle;

/** Building analytics events: empty values are left out. */
public class BaseAnalytics {

    public static void putString(Bundle bundle, String key, String value) {
        if (value != null && !value.isEmpty()) {
            bundle.putString(key, value);
        }
    }
}
