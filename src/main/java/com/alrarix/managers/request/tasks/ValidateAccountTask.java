package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

import org.json.JSONObject;

/** Confirms a new account with the token of its validation link, and logs it in. */
public class ValidateAccountTask extends AbstractRequestTask<LoginRegisterReq> {
    private final String token;

    public ValidateAccountTask(Context context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public String getUrl() {
        return api() + "user/validateRegister/token/" + token;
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
