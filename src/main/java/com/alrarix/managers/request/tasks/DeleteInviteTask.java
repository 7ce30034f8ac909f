/*
 * Cancels a family-group invite through FamilyPlanTask, and any successful answer reads as true.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** Cancels an invite of the family group. */
public class DeleteInviteTask extends FamilyPlanTask<Boolean> {

    public DeleteInviteTask(Context context, String inviteOrUserId, String groupId, boolean isUserRegistered) {
        // Map.of rejects nulls, so a null group or invite id throws NullPointerException here,
        // before any request is built.
        super(context, "family/invite/delete/", new JSONObject(Map.of("group", groupId, "invite", inviteOrUserId, "registered", isUserRegistered)), response -> true);
    }
}
