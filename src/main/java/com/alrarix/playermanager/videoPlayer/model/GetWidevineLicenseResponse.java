package com.alrarix.playermanager.videoPlayer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A Widevine licence from the licence server, base64-encoded. */
public class GetWidevineLicenseResponse {

    @SerializedName("license")
    @Expose
    private String license;

    public String getLicense() {
        return license;
    }
}
