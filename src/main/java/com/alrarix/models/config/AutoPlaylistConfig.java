package com.alrarix.models.config;

import org.json.JSONObject;

/** The block of the remote configuration on the playlist made from the artists a new user picks. */
public class AutoPlaylistConfig {

    private final JSONObject json;

    public AutoPlaylistConfig(JSONObject json) {
        this.json = json;
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled");
    }
}
