package com.alrarix.managers.request.tasks;

import android.content.Context;


import org.json.JSONObject;

/** Where each upsell trigger leads for the user, and the tickers to show. */
public class UpsellMappingTask extends AbstractRequestTask<JSONObject> {

    public UpsellMappingTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "upsell/mapping/" + commonSegments();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        return new JSONObject(response);
    }
}
