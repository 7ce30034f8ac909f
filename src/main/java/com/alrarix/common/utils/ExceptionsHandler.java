package com.alrarix.common.utils;

import android.content.Context;

import com.newrelic.agent.android.NewRelic;

/**
 * Crash reporting: starts the agent with the app token and keeps the user and the attributes that
 * every report carries.
 */
public class ExceptionsHandler {

    public static void init(String appToken, Context context) {
        NewRelic.withApplicationToken(appToken).start(context);
    }

    public static void setUserId(String userId) {
        NewRelic.setUserId(userId);
    }

    public static void setAttribute(String key, String value) {
        NewRelic.setAttribute(key, value);
    }

    public static void removeAttribute(String key) {
        NewRelic.removeAttribute(key);
    }
}
