/*
 * Stand-in for the IMA ads SDK's ad error event (an ad service, not rebuilt here).
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {

    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
