/*
 * Requests ping on the API host. Any successful reply yields true and its content is ignored, so
 * the result carries nothing beyond success.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;


import org.json.JSONObject;

/** Answers when the server is reachable. */
public class PingTask extends AbstractRequestTask<Boolean> {

    public PingTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "ping";
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        return true;
    }
}
