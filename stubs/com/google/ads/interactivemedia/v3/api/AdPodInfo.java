/*
 * Stand-in for the IMA ads SDK's ad pod information (an ad service, not rebuilt here).
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
}
