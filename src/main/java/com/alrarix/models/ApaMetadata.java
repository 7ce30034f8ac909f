/*
 * Wraps the remote configuration JSON and builds a fresh config object on each getter call, each
 * one reading a named block of the same JSON. Texts are looked up by key in its "texts" block.
 */
package com.alrarix.models;

import com.alrarix.models.config.AutoPlaylistConfig;
import com.alrarix.models.config.DrmConfig;
import com.alrarix.models.config.MetricsControllerConfig;
import com.alrarix.models.config.PodcastConfig;
import com.alrarix.models.config.StoreConfig;
import com.alrarix.models.config.UpdateAlertConfig;

import org.json.JSONObject;

/**
 * The remote configuration of a store: its texts and the configuration blocks of each feature.
 */
public class ApaMetadata {

    private final JSONObject json;

    public ApaMetadata(JSONObject json) {
        this.json = json;
    }

    /** The ISO code of the store this configuration is for. */
    public String getCountryCode() {
        return json.optString("country_code");
    }

    /**
     * An absent block becomes an empty object, so the getters built on it never return null and
     * their readers fall back to their own defaults.
     */
    private JSONObject block(String name) {
        JSONObject block = json.optJSONObject(name);
        return block == null ? new JSONObject() : block;
    }

    public StoreConfig getStoreConfig() {
        // Unlike the other blocks, a missing "store_config" yields null, so callers must check
        // before use.
        JSONObject config = json.optJSONObject("store_config");
        return config == null ? null : new StoreConfig(config);
    }

    public UpdateAlertConfig getUpdateAlertConfig() {
        return new UpdateAlertConfig(block("update_alert"));
    }

    public DrmConfig getDrmConfig() {
        return new DrmConfig(block("drm"));
    }

    public AutoPlaylistConfig getAutoPlaylistConfig() {
        return new AutoPlaylistConfig(block("auto_playlist"));
    }

    public MetricsControllerConfig getMetricsControllerConfig() {
        return new MetricsControllerConfig(block("metrics_controller"));
    }

    public PodcastConfig getPodcastConfig() {
        return new PodcastConfig(block("podcast"));
    }

    public boolean useNewOnboarding() {
        return json.optBoolean("new_onboarding");
    }

    /** The text under key, or null. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        JSONObject texts = json.optJSONObject("texts");
        // A present key wins even when its text is empty: with texts {"ok":"OK"}, getString("ok",
        // "x") gives "OK" and getString("no", "x") gives "x".
        return texts == null || !texts.has(key) ? defaultValue : texts.optString(key);
    }
}
