package com.draralor.imk.model;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.MySubscriptionUpdateEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subscription of the user as the server gives it and as last saved. A user without a paid plan
 * is in preview.
 */
public class MySubscription {

    public static final String MAIN = "subscription";

    private final String key;
    private final JSONObject json;

    /** key names where it is saved: MAIN for the user's plan, others for the add-ons. */
    public MySubscription(String key, JSONObject json) {
        this.key = key;
        this.json = json == null ? new JSONObject() : json;
    }

    /** No plan: the user is in preview. */
    public MySubscription() {
        this(MAIN, null);
    }

    public static MySubscription getInstance(Context context) {
        String saved = DiskUtility.getInstance().getValueDataStorage(context, MAIN, "{}");
        try {
            return new MySubscription(MAIN, new JSONObject(saved));
        } catch (JSONException e) {
            return new MySubscription(MAIN, null);
        }
    }

    public static boolean isPreview(Context context) {
        return getInstance(context).isPreview();
    }

    /** The user's plan, once saved, goes to whoever plays by it (the player's rules). */
    public void saveSharedPreference(Context context) {
        DiskUtility.getInstance().setValueDataStorage(context, key, json.toString());
        if (MAIN.equals(key)) BusProvider.getInstance().post(new MySubscriptionUpdateEvent(this));
    }

    /** True without a paid plan. */
    public boolean isPreview() {
        return json.optBoolean("preview", true);
    }

    /** True while the user's plan is the family plan, the owner's or shared in a group. */
    public boolean doesUserHaveFamilyPLan() {
        return json.optBoolean("family_plan");
    }

    /** True while a new family plan is being validated; it cannot be bought meanwhile. */
    public boolean isFamilyPlanInValidationPeriod() {
        return json.optBoolean("family_plan_validation");
    }

    public boolean isFamilyPlanBlocked() {
        return json.optBoolean("family_plan_blocked");
    }

    /** True while the plan is being set up by the carrier. */
    public boolean isProvision() {
        return json.optBoolean("provision");
    }
}
