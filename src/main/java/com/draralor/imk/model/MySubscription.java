package com.draralor.imk.model;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;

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

    public void saveSharedPreference(Context context) {
        DiskUtility.getInstance().setValueDataStorage(context, key, json.toString());
    }

    /** True without a paid plan. */
    public boolean isPreview() {
        return json.optBoolean("preview", true);
    }

    /** True while the plan is being set up by the carrier. */
    public boolean isProvision() {
        return json.optBoolean("provision");
    }
}
