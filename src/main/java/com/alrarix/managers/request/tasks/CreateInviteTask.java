/*
 * Invites a mail address to a family group; the group and mail go into a JSON body.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** Invites a mail to the family group. */
public class CreateInviteTask extends FamilyPlanTask<Boolean> {

    public CreateInviteTask(Context context, String mail, String groupId) {
        // Map.of throws on a null groupId or mail; every successful answer maps to true.
        super(context, "family/invite/", new JSONObject(Map.of("group", groupId, "mail", mail)), response -> true);
    }
}
