/*
 * Logs in with a recovery token placed as the last URL path segment, while LoginTask supplies the
 * empty JSON body and parses the answer.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

/** A login with the token of a password-recovery link. */
public class LoginWithRecoveryTokenTask extends LoginTask {
    public static final String TAG = "LoginWithRecoveryTokenTask";
    private final String token;

    public LoginWithRecoveryTokenTask(Context context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public String getUrl() {
        // The token is not encoded, so it must already be URL-safe.
        return api() + "user/loginRecovery/token/" + token;
    }
}
