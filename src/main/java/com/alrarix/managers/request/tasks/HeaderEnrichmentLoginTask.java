package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

import org.json.JSONObject;

/** A login by the phone number that the mobile network adds to the request (header enrichment); refused off that network. */
public class HeaderEnrichmentLoginTask extends AbstractRequestTask<LoginRegisterReq> {

    public HeaderEnrichmentLoginTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "user/loginHE/" + commonSegments();
    }

    @Override
    public String getBody() {
        return "{}";
    }

    @Override
    public LoginRegisterReq processResponse(String response) throws Exception {
        return new LoginRegisterReq(new JSONObject(response));
    }
}
