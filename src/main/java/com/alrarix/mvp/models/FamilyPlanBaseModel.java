package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.User;

/** What the family plan's models share: the presenter they answer to, the requests and the user's group. */
public abstract class FamilyPlanBaseModel<P> {

    protected final P presenter;
    protected final Context context;

    public FamilyPlanBaseModel(P presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    protected void executeTask(RequestTask<?> task) {
        RequestMusicManager.getInstance().addRequest(task);
    }

    /** The group of the logged user, as the profile last gave it, or "". */
    protected String getGroupId() {
        return User.loadSharedPreference(context).getGroupId();
    }
}
