package com.alrarix.models.config;

import org.json.JSONObject;

/** How podcast episodes count as heard. */
public class PodcastConfig {

    private final JSONObject json;

    public PodcastConfig(JSONObject json) {
        this.json = json;
    }

    /** An episode within this last percent of its length counts as heard. */
    public int getPercentageToRestartProgress() {
        return json.optInt("percentage_to_restart_progress", 5);
    }
}
