package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Store;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A login with a phone number and the SMS code the server sent to it; a new number signs up. */
public class LoginByMSISDNTask extends LoginTask {

    private String msisdn;
    private String code;

    public LoginByMSISDNTask(Context context) {
        super(context);
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getUrl() {
        return api() + "account/loginMsisdn";
    }

    @Override
    public String getBody() {
        Map<String, String> fields = new HashMap<>();
        fields.put("msisdn", msisdn);
        fields.put("code", code);
        fields.put("country", Store.getCountryCode(context));
        return new JSONObject(fields).toString();
    }
}
