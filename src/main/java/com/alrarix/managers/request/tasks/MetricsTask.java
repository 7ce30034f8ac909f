/*
 * Posts a JSONArray of play records, wrapped under plays, to metrics/plays and returns true on a
 * successful reply.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reports the plays of the user's songs. */
public class MetricsTask extends AbstractRequestTask<Boolean> {

    /**
     * The array is kept by reference, so the entries it holds when getBody runs are the ones sent.
     */
    private final JSONArray plays;

    public MetricsTask(Context context, JSONArray plays) {
        super(context);
        this.plays = plays;
    }

    @Override
    public String getUrl() {
        return api() + "metrics/plays";
    }

    @Override
    public String getBody() {
        try {
            return new JSONObject().put("plays", plays).toString();
        } catch (Exception e) {
            // A failure while building the body is rethrown as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Boolean processResponse(String response) {
        return true;
    }
}
