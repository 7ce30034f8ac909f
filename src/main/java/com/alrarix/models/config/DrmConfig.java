package com.alrarix.models.config;

import org.json.JSONObject;

/** The DRM block of the remote configuration. */
public class DrmConfig {

    private final JSONObject json;

    public DrmConfig(JSONObject json) {
        this.json = json;
    }

    /** Until this time (epoch milliseconds) devices must support Widevine; 0 for always. */
    public long getValidationExpiration() {
        return json.optLong("validation_expiration", 0L);
    }
}
