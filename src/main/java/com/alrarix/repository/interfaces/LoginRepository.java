/*
 * A login request whose callback gets either the login's LoginRegisterReq or the error.
 */
package com.alrarix.repository.interfaces;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface LoginRepository {

    interface LoginRepositoryCallback {
        void onSuccess(LoginRegisterReq loginReq);

        void onError(Throwable e);
    }

    void loginHE(LoginRepositoryCallback callback);
}
