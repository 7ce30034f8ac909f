/*
 * Stand-in for the IMA ads SDK's settings (an ad service, not rebuilt here).
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
