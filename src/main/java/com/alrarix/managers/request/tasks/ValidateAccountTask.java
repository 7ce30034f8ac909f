package com.alrarix.managers.request.tasks;

import android.content.Context;

/** Confirms a new account with the token of its validation link, and logs it in. */
public class ValidateAccountTask extends LoginTask {
    private final String token;

    public ValidateAccountTask(Context context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public String getUrl() {
        return api() + "user/validateRegister/token/" + token;
    }
}
