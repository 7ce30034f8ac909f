/*
 * Sends the token given to setAccessToken as access_token to account/loginFacebook, and LoginTask
 * parses the answer.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;

/** A login with the access token that Facebook's sign-in gave. */
public class LoginByFacebookTask extends LoginTask {

    /**
     * This field is not final and starts null, so setAccessToken must run before getBody, or the
     * body carries no real token.
     */
    private String accessToken;

    public LoginByFacebookTask(Context context) {
        super(context);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getUrl() {
        return api() + "account/loginFacebook";
    }

    @Override
    public String getBody() {
        return new JSONObject(Collections.singletonMap("access_token", accessToken)).toString();
    }
}
