package com.alrarix.models;

import org.json.JSONObject;

/**
 * An update rule: for devices from minSDK on, the app versions below which an update is
 * recommended or forced. The empty rule asks for none.
 */
public class Rule {

    private final int minSDK;
    private final int minVersionRecommended;
    private final int minVersionForced;

    public Rule() {
        this(new JSONObject());
    }

    public Rule(JSONObject json) {
        minSDK = json.optInt("min_sdk", 0);
        minVersionRecommended = json.optInt("min_version_recommended", 0);
        minVersionForced = json.optInt("min_version_forced", 0);
    }

    public int getMinSDK() {
        return minSDK;
    }

    public int getMinVersionRecommended() {
        return minVersionRecommended;
    }

    public int getMinVersionForced() {
        return minVersionForced;
    }
}
