/*
 * Fetches user/recentlyPlayed/ from the API host and returns the parsed JSON answer as it is,
 * leaving its reading to the caller.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;


import org.json.JSONObject;

/** What the user played last, newest first. */
public class RecentlyPlayedTask extends AbstractRequestTask<JSONObject> {

    public RecentlyPlayedTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "user/recentlyPlayed/" + commonSegments();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        // Malformed JSON throws JSONException from here.
        return new JSONObject(response);
    }
}
