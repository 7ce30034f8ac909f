/*
 * Stand-in for the IMA ads SDK's ad error (an ad service, not rebuilt here).
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    public enum AdErrorCode {
        /**
         * Only three codes exist here, far fewer than in the IMA SDK's enum.
         */
        VAST_EMPTY_RESPONSE(1009), VIDEO_PLAY_ERROR(400), VAST_MEDIA_LOAD_TIMEOUT(402);

        private final int number;

        AdErrorCode(int number) {
            this.number = number;
        }

        public int getErrorNumber() {
            return number;
        }
    }

    private final AdErrorCode code;

    public AdError(AdErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    public AdErrorCode getErrorCode() {
        return code;
    }

    public int getErrorCodeNumber() {
        return code.getErrorNumber();
    }
}
