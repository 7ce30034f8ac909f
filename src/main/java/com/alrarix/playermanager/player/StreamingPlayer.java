/*
 * Builds the playback pieces for network streams on top of BasePlayer: renderers without extension
 * decoders, and a progressive source read over plain HTTP that bypasses the media cache. ICY
 * titles from a stream are passed on to the metadata listener.
 */
package com.alrarix.playermanager.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.DataSourceUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.UrlUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.net.MalformedURLException;

/**
 * Plays a stream straight from the network (radios, DJ mixes); a stream's own metadata (the ICY
 * title of what is on air) goes to the metadata listener.
 */
public class StreamingPlayer extends BasePlayer {

    public StreamingPlayer(Context context, ConfigPlayer configPlayer, PlaybackStateListener playbackStateListener) {
        super(context, configPlayer, playbackStateListener);
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String url) {
        // With extension renderers off, only the decoders built into the platform and the library
        // are used.
        return new DefaultRenderersFactory(mContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo mediaInfo) throws MalformedURLException {
        // A relative stream path gets the CDN endpoint in front, so "/radio/a.mp3" becomes the
        // endpoint plus "radio/a.mp3", and a bad URL throws MalformedURLException. The default
        // extractors pick the container format from the stream's bytes.
        return new ProgressiveMediaSource.Factory(DataSourceUtil.buildHttpDataSourceFactory(mContext), new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(UrlUtils.formatURL(mediaInfo.getUrlStreaming())));
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Every ICY entry in the batch is reported, so one batch can call the listener more than
        // once; with no listener set, nothing happens.
        for (int i = 0; i < metadata.length(); i++) {
            if (metadata.get(i) instanceof IcyInfo && onMetadataChangeListener != null) {
                onMetadataChangeListener.onStreamingMetadataChange(this, ((IcyInfo) metadata.get(i)).title);
            }
        }
    }
}
