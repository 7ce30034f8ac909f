/*
 * Collects profile changes in one JSONObject that UpsellTask also holds as the body and serializes
 * only when the body is built, so setName must be called before the task runs.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes the logged user's profile: the fields set before it runs. */
public class EditProfileTask extends UpsellTask<Boolean> {

    private final JSONObject profile;

    public EditProfileTask(Context context) {
        this(context, new JSONObject());
    }

    /**
     * The private constructor lets the same JSONObject serve as both the field and the body handed
     * to super.
     */
    private EditProfileTask(Context context, JSONObject profile) {
        super(context, "user/edit/", profile, response -> true);
        this.profile = profile;
    }

    public void setName(String name) {
        try {
            profile.put("name", name);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
