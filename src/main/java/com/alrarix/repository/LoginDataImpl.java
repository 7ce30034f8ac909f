/*
 * Stores a successful login in the order session, store (when present), user, last user id, then
 * reports the user; a login without success or without a user fails before anything is stored.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.models.exceptions.InvalidTokenException;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

/**
 * Saves a login: the session, the account's store and its profile.
 */
public class LoginDataImpl {

    public interface LoginDataCallback {
        void onSuccess(User user);

        void onError(Throwable t);
    }

    private final Context context;

    public LoginDataImpl(Context context) {
        this.context = context;
    }

    public void saveLoginData(LoginRegisterReq req, LoginDataCallback callback) {
        // Both checks run first, so a failed login leaves no partial session saved.
        if (!req.isSuccessLogin() || req.getUser() == null) {
            callback.onError(new InvalidTokenException("login without a session"));
            return;
        }
        req.saveSharedPreference(context);
        if (req.getStore() != null) {
            req.getStore().saveSharedPreference(context);
        }
        User user = req.getUser();
        user.saveSharedPreference(context);
        // The user's profile is saved before its id is recorded as the last user.
        MyApplication.setLastUserId(user.getUserId());
        callback.onSuccess(user);
    }
}
