package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

/**
 * An account plays on one device at a time: setup claims playback for this device, check tells
 * whether this device still holds it (the answer carries the message to show when it does not).
 */
public class SinglePlayTask extends AbstractRequestTask<JSONObject> {

    private final boolean setup;
    private final String deviceId;

    public SinglePlayTask(Context context, boolean setup, String deviceId) {
        super(context);
        this.setup = setup;
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        String country = Store.getCountryCode(context);
        return setup ? Request_URLs.REQUEST_URL_SETUP_SINGLE_PLAY(country) : Request_URLs.REQUEST_URL_CHECK_SINGLE_PLAY(country);
    }

    @Override
    public String getBody() {
        try {
            return new JSONObject().put("device", deviceId).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        return new JSONObject(response);
    }
}
