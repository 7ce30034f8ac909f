package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** Takes a member out of the owner's family group. */
public class RemoveDependentTask extends FamilyPlanTask<Boolean> {

    public RemoveDependentTask(Context context, String user, String groupId) {
        super(context, "family/remove/", new JSONObject(Map.of("group", groupId, "user", user)), response -> true);
    }
}
