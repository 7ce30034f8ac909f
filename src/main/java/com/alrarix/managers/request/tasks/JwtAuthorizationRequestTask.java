package com.alrarix.managers.request.tasks;

import android.content.Context;

import java.util.Map;

/**
 * A request that needs the session's JWT; JwtAuthorizationRequestManager obtains it before the
 * request runs.
 */
public abstract class JwtAuthorizationRequestTask<T> extends AbstractRequestTask<T> {

    private String jwt;

    public JwtAuthorizationRequestTask(Context context) {
        super(context);
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Authorization", "Bearer " + jwt);
        return headers;
    }
}
