/*
 * Forwards saving a login to a LoginDataImpl built with the same context.
 */
package com.alrarix.repository;

import android.content.Context;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class LoginDataRepository {

    private final LoginDataImpl loginData;

    public LoginDataRepository(Context context) {
        loginData = new LoginDataImpl(context);
    }

    public void saveLoginData(LoginRegisterReq req, LoginDataImpl.LoginDataCallback callback) {
        loginData.saveLoginData(req, callback);
    }
}
