/*
 * Wraps the logged user's profile JSON and keeps it in DiskUtility storage, with the profile's id
 * also stored under a key of its own. loadSharedPreference reads the profile back and falls back
 * to an empty one. The setters change the wrapped object in place, and only saveSharedPreference
 * writes it. saveName and saveSecName run the whole load, change and save cycle for one field.
 */
package com.draralor.imk.model;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile of the logged user, kept on disk.
 */
public class User {

    private static final String KEY_USER = "user";
    /**
     * Holds only the id, so the id can be read without parsing the profile; each save rewrites it.
     */
    private static final String KEY_PROFILE_USER_ID = "profile_user_id";

    private final JSONObject json;

    public User(JSONObject json) {
        this.json = json;
    }

    public static User loadSharedPreference(Context context) {
        // With nothing saved, "{}" gives an empty profile whose getters return "" or false.
        String saved = DiskUtility.getInstance().getValueDataStorage(context, KEY_USER, "{}");
        try {
            return new User(new JSONObject(saved));
        } catch (JSONException e) {
            // Unparsable saved text also gives an empty profile instead of an error.
            return new User(new JSONObject());
        }
    }

    public void saveSharedPreference(Context context) {
        DiskUtility.getInstance().setValueDataStorage(context, KEY_USER, json.toString());
        // With no id in the profile, getUserId gives null, and null is what gets stored here.
        DiskUtility.getInstance().setValueDataStorage(context, KEY_PROFILE_USER_ID, getUserId());
    }

    public String getUserId() {
        // A missing id gives null here, unlike the other getters, which give "".
        return json.optString("id", null);
    }

    public String getName() {
        return json.optString("name");
    }

    public String getEmail() {
        return json.optString("email");
    }

    public String getSex() {
        return json.optString("sex");
    }

    public String getBorndate() {
        return json.optString("born_date");
    }

    /** The family group the user is in, or "". */
    public String getGroupId() {
        return json.optString("group_id");
    }

    public void setGroupId(String groupId) {
        set("group_id", groupId);
    }

    /** True for the owner of the family group. */
    public boolean isManagerGroup() {
        return json.optBoolean("manager_group");
    }

    public void setManagerGroup(boolean managerGroup) {
        set("manager_group", managerGroup);
    }

    public static void saveName(Context context, String name) {
        User user = loadSharedPreference(context);
        // Changes a fresh copy read from storage, not any User already in memory; such objects
        // keep the old value until they are loaded again.
        user.set("name", name);
        user.saveSharedPreference(context);
    }

    public static void saveSecName(Context context, String secName) {
        User user = loadSharedPreference(context);
        user.set("sec_name", secName);
        user.saveSharedPreference(context);
    }

    private void set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // put throws for a null key or a non-finite number; the error is rethrown unchecked so
            // the setters declare nothing.
            throw new IllegalArgumentException(e);
        }
    }

    /** True once the user went through the onboarding (picked favourite artists). */
    public boolean hasOnBoarding() {
        return json.optBoolean("onboarding");
    }
}
