/*
 * Requests a JWT from auth/jwt with an empty JSON body and returns the answer's jwt string, which
 * a JwtAuthorizationRequestTask needs through setJwt before it runs.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;


import org.json.JSONObject;

/** A short-lived authorisation (JWT) for the session, which some requests need. */
public class JwtTokenTask extends AbstractRequestTask<String> {

    public JwtTokenTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "auth/jwt";
    }

    @Override
    public String getBody() {
        return "{}";
    }

    @Override
    public String processResponse(String response) throws Exception {
        // A missing jwt key throws JSONException.
        return new JSONObject(response).getString("jwt");
    }
}
