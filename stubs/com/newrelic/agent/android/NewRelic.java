/*
 * Stand-in for the New Relic Android agent (not served by the package registries): keeps the
 * started token, the user id and the attributes that crash reports would carry; sends nothing.
 */
package com.newrelic.agent.android;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NewRelic {

    private static final Map<String, String> attributes = new ConcurrentHashMap<>();
    private static String userId;
    private static boolean started;
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        started = token != null && !token.isEmpty();
    }

    public static boolean setUserId(String id) {
        userId = id;
        return true;
    }

    public static boolean setAttribute(String name, String value) {
        attributes.put(name, value);
        return true;
    }

    public static boolean removeAttribute(String name) {
        return attributes.remove(name) != null;
    }

    public static String getAttribute(String name) {
        return attributes.get(name);
    }
}
