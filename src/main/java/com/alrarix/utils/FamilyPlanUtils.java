package com.alrarix.utils;

import com.alrarix.managers.ApaManager;

/** The family plan's texts and rules. */
public class FamilyPlanUtils {

    /** The configuration's text for a refusal of the server (by its status), or "" when it has none. */
    public static String getErrorMessage(int code) {
        return ApaManager.getInstance().getMetadata().getString("family_plan_error_" + code, "");
    }
}
