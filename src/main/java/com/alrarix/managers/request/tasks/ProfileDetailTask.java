/*
 * Fetches user/profile/ from the API host and builds a User from the answer's profile object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.User;

import org.json.JSONObject;

/** The logged user's profile. */
public class ProfileDetailTask extends AbstractRequestTask<User> {

    public ProfileDetailTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "user/profile/" + commonSegments();
    }

    @Override
    public User processResponse(String response) throws Exception {
        // A missing profile object throws JSONException.
        return new User(new JSONObject(response).getJSONObject("profile"));
    }
}
