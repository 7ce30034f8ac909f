/*
 * Sends the group id to family/leave/ through FamilyPlanTask, and any successful answer reads as
 * true.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** The logged user leaves the family group. */
public class LeaveTask extends FamilyPlanTask<Boolean> {

    public LeaveTask(Context context, String groupId) {
        // Map.of throws NullPointerException for a null groupId.
        super(context, "family/leave/", new JSONObject(Map.of("group", groupId)), response -> true);
    }
}
