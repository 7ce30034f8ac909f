package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

import org.json.JSONObject;

/** A login with the token of a password-recovery link. */
public class LoginWithRecoveryTokenTask extends AbstractRequestTask<LoginRegisterReq> {
    public static final String TAG = "LoginWithRecoveryTokenTask";
    private final String token;

    public LoginWithRecoveryTokenTask(Context context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public String getUrl() {
        return api() + "user/loginRecovery/token/" + token;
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
