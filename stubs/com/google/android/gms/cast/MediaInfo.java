/*
 * Stand-in for the Cast SDK's media description (the Cast SDK is not served).
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaInfo {

    private final Builder builder;

    private MediaInfo(Builder builder) {
        this.builder = builder;
    }

    public JSONObject getCustomData() {
        return builder.customData;
    }

    public static class Builder {
        private final String contentId;
        private JSONObject customData;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        /**
         * Stream type, content type, metadata, duration and URL are dropped here; the Cast SDK's
         * builder keeps them.
         */
        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            return this;
        }

        public Builder setStreamDuration(long duration) {
            return this;
        }

        public Builder setContentUrl(String url) {
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
