/*
 * Reads the server's view of the logged user's plan from one JSON object. getMySubscription wraps
 * its "subscription" object as the main plan, and getSubscriptions turns its "subscriptions" array
 * into a list. Each call builds new objects over the same JSON.
 */
package com.draralor.imk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The logged user's plan as the server has it now, with the subscriptions behind it. */
public class UserMe {

    private final JSONObject json;

    public UserMe(JSONObject json) {
        this.json = json;
    }

    public MySubscription getMySubscription() {
        // A missing object gives a MySubscription over an empty JSON, which reports preview.
        return new MySubscription(MySubscription.MAIN, json.optJSONObject("subscription"));
    }

    public List<Subscriptions> getSubscriptions() {
        List<Subscriptions> subscriptions = new ArrayList<>();
        JSONArray list = json.optJSONArray("subscriptions");
        // A missing array gives an empty list, not null.
        for (int i = 0; list != null && i < list.length(); i++) {
            subscriptions.add(new Subscriptions(list.optJSONObject(i)));
        }
        return subscriptions;
    }
}
