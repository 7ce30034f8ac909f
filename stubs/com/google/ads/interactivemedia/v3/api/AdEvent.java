/*
 * Stand-in for the IMA ads SDK's ad event (an ad service, not rebuilt here).
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    enum AdEventType {
        STARTED, PAUSED, ALL_ADS_COMPLETED, LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, TAPPED, CLICKED,
        SKIPPED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED, ICON_TAPPED, ICON_FALLBACK_IMAGE_CLOSED
    }

    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
