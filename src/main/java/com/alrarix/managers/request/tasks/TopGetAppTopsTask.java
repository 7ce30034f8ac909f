/*
 * Fetches tops/app/ from the CDN host and returns the parsed JSON answer unchanged, leaving its
 * fields to the caller.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

/** The home tops of the user's store. */
public class TopGetAppTopsTask extends AbstractRequestTask<JSONObject> {

    public TopGetAppTopsTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return cdn() + "tops/app/" + commonSegments();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        // Malformed JSON throws JSONException here.
        return new JSONObject(response);
    }
}
