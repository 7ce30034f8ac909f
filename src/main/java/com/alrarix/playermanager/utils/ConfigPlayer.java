package com.alrarix.playermanager.utils;

/**
 * Where the players find protected streams: the DASH manifests and the Widevine licence server,
 * and whether Widevine must run at security level L3.
 */
public class ConfigPlayer {

    private final String urlDash;
    private final String urlLicense;
    private final boolean forceUseLV3;

    public ConfigPlayer(String urlDash, String urlLicense, boolean forceUseLV3) {
        this.urlDash = urlDash;
        this.urlLicense = urlLicense;
        this.forceUseLV3 = forceUseLV3;
    }

    public String getUrlDash() {
        return urlDash;
    }

    public String getUrlLicense() {
        return urlLicense;
    }

    public boolean forceUseLV3() {
        return forceUseLV3;
    }
}
