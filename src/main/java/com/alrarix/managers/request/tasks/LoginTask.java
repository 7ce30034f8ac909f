package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

import org.json.JSONObject;

/** A login: posted to the server, which answers with the session, the store and the profile. */
public abstract class LoginTask extends AbstractRequestTask<LoginRegisterReq> {

    public LoginTask(Context context) {
        super(context);
    }

    @Override
    public String getBody() {
        return "{}";
    }

    @Override
    public LoginRegisterReq processResponse(String response) throws Exception {
        return new LoginRegisterReq(new JSONObject(response));
    }
}
