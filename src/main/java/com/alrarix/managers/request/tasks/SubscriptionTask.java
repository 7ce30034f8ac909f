/*
 * Fetches the user's subscriptions with the Authorization header from JwtAuthorizationRequestTask
 * and wraps the whole answer in SubscriptionWrapper.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.interfaces.SubscriptionWrapper;

import org.json.JSONObject;

/** The user's subscriptions. */
public class SubscriptionTask extends JwtAuthorizationRequestTask<SubscriptionWrapper> {

    /**
     * setJwt must be called before the request runs, or the header becomes Bearer null.
     */
    public SubscriptionTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "user/subscription/" + commonSegments();
    }

    @Override
    public SubscriptionWrapper processResponse(String response) throws Exception {
        return new SubscriptionWrapper(new JSONObject(response));
    }
}
