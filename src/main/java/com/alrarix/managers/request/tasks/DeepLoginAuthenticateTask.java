package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.exceptions.DeeploginException;

import java.security.InvalidParameterException;

/** A login with the one-time token of a deep-login link. */
public class DeepLoginAuthenticateTask extends LoginTask {
    private final String token;

    public DeepLoginAuthenticateTask(Context context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public String getUrl() {
        return api() + "user/deepLogin/tk/" + token;
    }

    /** The server names why a deep login is refused; an unknown link is an invalid parameter. */
    @Override
    public Throwable processError(int code, String response) {
        String reason = errorCode(response);
        if (reason == null || "INVALID_PARAMETER".equals(reason)) {
            return new InvalidParameterException(reason);
        }
        return new DeeploginException(reason);
    }
}
