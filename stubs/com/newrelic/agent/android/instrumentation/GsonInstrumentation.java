/*
 * Stand-in for the New Relic agent's Gson instrumentation (the agent is not served): the plain
 * Gson call, untimed.
 */
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonInstrumentation {

    public static String toJson(Gson gson, Object src, Type type) {
        return gson.toJson(src, type);
    }
}
