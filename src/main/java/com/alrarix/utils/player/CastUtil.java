package com.alrarix.utils.player;

import com.alrarix.managers.ApaManager;

public class CastUtil {

    /** Casting is offered when the remote configuration enables it. */
    public static boolean isEnable() {
        return Boolean.parseBoolean(ApaManager.getInstance().getMetadata().getString("cast_enabled", "false"));
    }
}
