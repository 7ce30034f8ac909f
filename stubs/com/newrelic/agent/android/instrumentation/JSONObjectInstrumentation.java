/*
 * Stand-in for the New Relic agent's JSON instrumentation (the agent is not served): the plain
 * org.json call, untimed.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
