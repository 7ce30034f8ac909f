package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

/** The URL a song streams from, signed by the server for the session. */
public class StreamingUrlTask extends AbstractRequestTask<String> {

    private final int phonogramId;

    public StreamingUrlTask(Context context, int phonogramId) {
        super(context);
        this.phonogramId = phonogramId;
    }

    @Override
    public String getUrl() {
        return api() + "stream/url/phonogram/" + phonogramId + "/" + commonSegments();
    }

    @Override
    public String processResponse(String response) throws Exception {
        return new JSONObject(response).getString("url");
    }
}
