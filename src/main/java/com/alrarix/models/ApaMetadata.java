package com.alrarix.models;

import com.alrarix.models.config.StoreConfig;

import org.json.JSONObject;

/**
 * The remote configuration of a store: its texts and the configuration blocks of each feature.
 */
public class ApaMetadata {

    private final JSONObject json;

    public ApaMetadata(JSONObject json) {
        this.json = json;
    }

    public StoreConfig getStoreConfig() {
        JSONObject config = json.optJSONObject("store_config");
        return config == null ? null : new StoreConfig(config);
    }

    /** The text under key, or null. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        JSONObject texts = json.optJSONObject("texts");
        return texts == null || !texts.has(key) ? defaultValue : texts.optString(key);
    }
}
