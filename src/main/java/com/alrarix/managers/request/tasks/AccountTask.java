package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * A step of the user's account posted to the server (send an SMS code, recover a password, save
 * favourite artists, the e-mail or the demographics): the action and its fields.
 */
public class AccountTask extends AbstractRequestTask<JSONObject> {

    private final String action;
    private final Map<String, ?> fields;

    public AccountTask(Context context, String action, Map<String, ?> fields) {
        super(context);
        this.action = action;
        this.fields = fields;
    }

    @Override
    public String getUrl() {
        return api() + "account/" + action;
    }

    @Override
    public String getBody() {
        return new JSONObject(fields).toString();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        return new JSONObject(response);
    }
}
