package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.UserMe;

/** The logged user's plan and subscriptions, with their family group. */
public class UserMeTask<T> extends FamilyPlanTask<T> {

    @SuppressWarnings("unchecked")
    public UserMeTask(Context context) {
        super(context, "user/me/", null, response -> (T) new UserMe(response));
    }
}
