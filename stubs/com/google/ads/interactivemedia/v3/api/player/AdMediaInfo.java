/*
 * Stand-in for the IMA ads SDK's ad media (an ad service, not rebuilt here): the URL of an ad's media.
 */
package com.google.ads.interactivemedia.v3.api.player;

public class AdMediaInfo {
    private final String url;

    public AdMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
