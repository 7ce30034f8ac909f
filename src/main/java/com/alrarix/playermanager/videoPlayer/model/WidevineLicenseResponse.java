/*
 * Gson model holding one nested response object under the JSON key getWidevineLicenseResponse;
 * @Expose keeps the field in use when Gson is set to skip fields without that annotation.
 */
package com.alrarix.playermanager.videoPlayer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WidevineLicenseResponse {

    @SerializedName("getWidevineLicenseResponse")
    @Expose
    private GetWidevineLicenseResponse getWidevineLicenseResponse;

    public GetWidevineLicenseResponse getGetWidevineLicenseResponse() {
        return getWidevineLicenseResponse;
    }

    public void setGetWidevineLicenseResponse(GetWidevineLicenseResponse getWidevineLicenseResponse) {
        this.getWidevineLicenseResponse = getWidevineLicenseResponse;
    }
}
