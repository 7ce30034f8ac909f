package com.draralor.imk.model.Reqs;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Util;

/**
 * The user's login: a user is logged in while a session token is saved.
 */
public class LoginRegisterReq {

    static final String KEY_TOKEN = "login_token";

    public static String getToken(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, KEY_TOKEN, (String) null);
    }

    public static boolean isLogged(Context context) {
        return Util.isNotEmpty(getToken(context));
    }
}
