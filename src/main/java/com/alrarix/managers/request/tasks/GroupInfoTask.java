/*
 * Fetches a family group by id through FamilyPlanTask and maps the JSON answer onto
 * GroupInfoResponse with Gson.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.GroupInfoResponse;
import com.google.gson.Gson;

/** A family group's members and invites. */
public class GroupInfoTask extends FamilyPlanTask<GroupInfoResponse> {

    public GroupInfoTask(Context context, String groupId) {
        // The null body makes UpsellTask.getBody return null, and the answer is turned back into
        // text for Gson.
        super(context, "family/group/" + groupId + "/", null, response -> new Gson().fromJson(response.toString(), GroupInfoResponse.class));
    }
}
