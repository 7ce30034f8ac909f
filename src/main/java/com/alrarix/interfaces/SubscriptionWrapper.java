package com.alrarix.interfaces;

import com.draralor.imk.model.MySubscription;

import org.json.JSONObject;

/**
 * The user's subscriptions as the server gives them: the plan, the downloads add-on and the two
 * partner add-ons.
 */
public class SubscriptionWrapper {

    private final JSONObject json;

    public SubscriptionWrapper(JSONObject json) {
        this.json = json;
    }

    private MySubscription get(String name) {
        return new MySubscription(name.equals("main") ? MySubscription.MAIN : "subscription_" + name, json.optJSONObject(name));
    }

    public MySubscription getMySubscription() {
        return get("main");
    }

    public MySubscription getDownloadSubscription() {
        return get("download");
    }

    public MySubscription getStingraySubscription() {
        return get("partner_videos");
    }

    public MySubscription getQelloSubscription() {
        return get("partner_concerts");
    }
}
