/*
 * Asks the API host for a radio station's stream and returns the url string of the answer.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

/** The stream of a radio station. */
public class RadioStreamTask extends AbstractRequestTask<String> {

    private final String radioId;

    public RadioStreamTask(Context context, String radioId) {
        super(context);
        this.radioId = radioId;
    }

    @Override
    public String getUrl() {
        // radioId goes into the path unencoded.
        return api() + "radio/stream/" + radioId + "/" + commonSegments();
    }

    @Override
    public String processResponse(String response) throws Exception {
        // getString throws JSONException when url is missing.
        return new JSONObject(response).getString("url");
    }
}
