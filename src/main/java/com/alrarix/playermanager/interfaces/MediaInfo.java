package com.alrarix.playermanager.interfaces;

/**
 * What the players play: a track, a radio, a DJ mix or a podcast episode.
 */
public interface MediaInfo {

    int TYPE_SONG = 0;
    int TYPE_RADIO = 1;
    int TYPE_DJ = 2;
    int TYPE_PODCAST = 3;

    String getId();

    String getTitle();

    String getSubtitle();

    String getAlbum();

    String getUrlStreaming();

    /** TYPE_SONG, TYPE_RADIO, TYPE_DJ or TYPE_PODCAST. */
    int getMediaType();

    void setTotalPlayTime(long totalPlayTime);

    boolean isFavorite();
}
