package com.alrarix.models;

import org.json.JSONObject;

/** The server's answer on the store of this device's country. */
public class GetStoreResponse {

    private final StoreModel store;

    public GetStoreResponse(JSONObject json) {
        store = new StoreModel(json.optJSONObject("store"));
    }

    public StoreModel getStore() {
        return store;
    }
}
