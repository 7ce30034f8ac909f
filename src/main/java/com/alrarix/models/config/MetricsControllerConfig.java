package com.alrarix.models.config;

import org.json.JSONObject;

/** How often the playback metrics are sent. */
public class MetricsControllerConfig {

    private final JSONObject json;

    public MetricsControllerConfig(JSONObject json) {
        this.json = json;
    }

    /** Minutes between reports (WorkManager allows 15 at least). */
    public int getReportTime() {
        return Math.max(15, json.optInt("report_time", 60));
    }
}
