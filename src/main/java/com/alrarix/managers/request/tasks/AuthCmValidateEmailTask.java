/*
 * Posts an e-mail and country to the API's validateEmail action and returns the answer's
 * "available" flag; both values come from setters and are read only when the body is built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Whether an e-mail is free to sign up with (true) or already names an account (false). */
public class AuthCmValidateEmailTask extends AbstractRequestTask<Boolean> {

    private String email;
    private String country;

    public AuthCmValidateEmailTask(Context context) {
        super(context);
    }

    public String getEmail() {
        return email;
    }

    /**
     * Must be called before the task is queued, since getBody reads the field on the worker thread
     * when the request runs.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getUrl() {
        return api() + "account/validateEmail";
    }

    @Override
    public String getBody() {
        // A fresh map is built on each call, so the body always reflects the current field values.
        Map<String, String> fields = new HashMap<>();
        fields.put("email", email);
        fields.put("country", country);
        return new JSONObject(fields).toString();
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // A missing "available" key throws a JSONException instead of giving false.
        return new JSONObject(response).getBoolean("available");
    }
}
