/*
 * Declares the two hooks a concrete player supplies when BasePlayer builds an ExoPlayer: a
 * renderers factory chosen from the streaming URL, and the media source for an item.
 */
package com.alrarix.playermanager.player;

import androidx.annotation.NonNull;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;

import java.net.MalformedURLException;

interface BasePlayerInterface {
    DefaultRenderersFactory getRender(@NonNull String url) throws UnsupportedDrmException;

    MediaSource getMediaSource(@NonNull MediaInfo mediaInfo) throws MalformedURLException;
}
