package com.draralor.imk.model.Reqs;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A login or sign-up answered by the server: the session token, whether the account existed, its
 * store and its profile. A user is logged in while a session token is saved.
 */
public class LoginRegisterReq implements Serializable {

    static final String KEY_TOKEN = "login_token";

    private final String token;
    private final boolean login;
    private final boolean successLogin;
    private final Store store;
    private final User user;
    public final Profile profile;

    public LoginRegisterReq(JSONObject json) {
        token = json.optString("token");
        login = json.optBoolean("is_login");
        successLogin = json.optBoolean("success") && !token.isEmpty();
        JSONObject storeJson = json.optJSONObject("store");
        store = storeJson == null ? null : new Store(storeJson.optString("id"), storeJson.optString("iso_country_code"),
                storeJson.optString("country_name"), storeJson.optString("site_url"), storeJson.optString("currency_symbol"));
        JSONObject profileJson = json.optJSONObject("profile");
        user = profileJson == null ? null : new User(profileJson);
        profile = new Profile(user == null ? null : user.getUserId());
    }

    /** The account's profile as the login gives it. */
    public static class Profile {
        public final String id;

        Profile(String id) {
            this.id = id;
        }
    }

    public Store getStore() {
        return store;
    }

    public User getUser() {
        return user;
    }

    /** True for an account that existed, false for a sign-up. */
    public boolean isLogin() {
        return login;
    }

    public boolean isSuccessLogin() {
        return successLogin;
    }

    /** Starts the session: the token is kept until clear. */
    public void saveSharedPreference(Context context) {
        DiskUtility.getInstance().setValueDataStorage(context, KEY_TOKEN, token);
    }

    public static String getToken(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, KEY_TOKEN, (String) null);
    }

    public static boolean isLogged(Context context) {
        return Util.isNotEmpty(getToken(context));
    }

    /** Ends the session. */
    public static void clear(Context context) {
        DiskUtility.getInstance().setValueDataStorage(context, KEY_TOKEN, null);
    }
}
