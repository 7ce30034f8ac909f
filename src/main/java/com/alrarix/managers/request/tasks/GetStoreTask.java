/*
 * Asks the API host for the store, with the app version as a path segment, and wraps the whole
 * JSON answer in GetStoreResponse.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.GetStoreResponse;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

/** The store of the country the server places this device in. */
public class GetStoreTask extends AbstractRequestTask<GetStoreResponse> {

    public GetStoreTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // The URL carries the app version but no commonSegments().
        return api() + "getStore/appVersion/" + Request_URLs.APP_VERSION;
    }

    @Override
    public GetStoreResponse processResponse(String response) throws Exception {
        return new GetStoreResponse(new JSONObject(response));
    }
}
