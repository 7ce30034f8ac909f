/*
 * Sends the e-mail, the password and the Store country code as JSON, to account/register when
 * signUp is set and to account/login otherwise. LoginTask parses the answer into a
 * LoginRegisterReq.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Store;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A login with e-mail and password, or the sign-up of a new account with them. */
public class LoginByEmailTask extends LoginTask {

    private final String email;
    private final String password;
    private final boolean signUp;

    public LoginByEmailTask(Context context, String email, String password, boolean signUp) {
        super(context);
        this.email = email;
        this.password = password;
        this.signUp = signUp;
    }

    @Override
    public String getUrl() {
        return api() + (signUp ? "account/register" : "account/login");
    }

    @Override
    public String getBody() {
        // A HashMap accepts null values, whereas Map.of would throw NullPointerException on a null
        // e-mail or password.
        Map<String, String> fields = new HashMap<>();
        fields.put("email", email);
        fields.put("password", password);
        // The country is read from Store when the body is built, not when the task is constructed.
        fields.put("country", Store.getCountryCode(context));
        return new JSONObject(fields).toString();
    }
}
