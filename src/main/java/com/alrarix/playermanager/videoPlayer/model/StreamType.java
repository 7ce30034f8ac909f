/*
 * Plain set of stream-format constants, with no fields or methods.
 */
package com.alrarix.playermanager.videoPlayer.model;

public enum StreamType {
    HLS,
    PLAYREADY,
    DASHWV,
    CHROMECAST,
    HLS_KR,
    HLS_MA,
    DASHWV_MA
}
