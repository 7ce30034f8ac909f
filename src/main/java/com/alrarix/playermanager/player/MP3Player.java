/*
 * Builds progressive MP3 media sources for a BasePlayer. The stream URL becomes a URI either
 * through UrlUtils or, when one is given, through a StreamingUrlProvider. getMediaSource then uses
 * the stored offline key bytes to choose between a source over the download cache and one over a
 * least-recently-used streaming cache. Extension renderers stay off.
 */
package com.alrarix.playermanager.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.DataSourceUtil;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.StreamingUrlProvider;
import com.alrarix.playermanager.utils.TransferCallback;
import com.alrarix.playermanager.utils.UrlUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.net.MalformedURLException;

/**
 * The type Mp 3 player.
 */
@SuppressLint("StaticFieldLeak")
public class MP3Player extends BasePlayer {

    /**
     * Reports transfers from the streaming cache data source.
     */
    private TransferCallback transferCallback;

    /**
     * Read only by getMediaSource to choose a path, and passed on to the download path.
     */
    private byte[] offlineLicenseKeys;

    /**
     * When non-empty, used as-is as the download path's URI.
     */
    private String originDownloadUri;

    /**
     * Optional; when it is null, UrlUtils formats the URLs instead.
     */
    @Nullable
    private final StreamingUrlProvider urlProvider;

    /**
     * Constructor
     *
     * @param contextParam          the context param
     * @param configPlayer          the config player
     * @param playbackStateListener the playback state listener
     * @param transferCallback      the transfer callback
     */
    public MP3Player(Context contextParam,
                     ConfigPlayer configPlayer,
                     PlaybackStateListener playbackStateListener,
                     TransferCallback transferCallback) {
        // Delegates with no URL provider.
        this(contextParam, configPlayer, playbackStateListener, null, transferCallback);
    }

    public MP3Player(Context contextParam,
                     ConfigPlayer configPlayer,
                     PlaybackStateListener playbackStateListener,
                     @Nullable StreamingUrlProvider urlProvider,
                     TransferCallback transferCallback) {
        super(contextParam, configPlayer, playbackStateListener);
        this.urlProvider = urlProvider;
        this.transferCallback = transferCallback;
    }

    /**
     * Gets media source.
     *
     * @param streamUrl the stream url
     * @return the media source
     * @throws MalformedURLException the malformed url exception
     */
    private MediaSource getCacheMediaSource(final String streamUrl) throws MalformedURLException {

        // With a provider, its returned URL is parsed directly; without one, UrlUtils formats the
        // stream URL.
        Uri mp3Uri = urlProvider == null
                ? UrlUtils.formatURL(streamUrl)
                : Uri.parse(urlProvider.getStreamingUrl(streamUrl));

        DataSource.Factory dataSourceFactory =
                new DataSourceUtil.LeastRecentlyUsedCacheDataSourceFactory(mContext, transferCallback);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        // Default extractors let the progressive source detect the container format from the
        // bytes.
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory);
        return mediaSourceFactory.createMediaSource(new MediaItem.Builder().setUri(mp3Uri).build());
    }

    private MediaSource getDownloadMediaSource(final String streamUrl, final byte[] offlineLicenseKeys)
            throws MalformedURLException {

        Uri mp3Uri;
        // The origin URI comes first; otherwise the URL is resolved the same way as on the
        // streaming path.
        if (originDownloadUri != null && !originDownloadUri.isEmpty()) {
            mp3Uri = Uri.parse(originDownloadUri);
        } else {
            mp3Uri = urlProvider == null
                    ? UrlUtils.formatURL(streamUrl)
                    : Uri.parse(urlProvider.getStreamingUrl(streamUrl));
        }

        // Flags the player as playing downloaded content.
        setFromDownloaded(true);

        DefaultHttpDataSource.Factory httpFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);
        DataSource.Factory dataSourceFactory = DownloadManagerUtil
                .buildMp3DownloadCacheDataSourceFactory(mContext, httpFactory);

        DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(dataSourceFactory, extractorFactory);

        // The MIME type is given explicitly as MPEG audio, so the default factory builds a
        // progressive source for it.
        return factory.createMediaSource(new MediaItem.Builder()
                .setUri(mp3Uri)
                .setMimeType(MimeTypes.AUDIO_MPEG)
                .build());
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo mediaInfo) throws MalformedURLException {
        return (offlineLicenseKeys != null && offlineLicenseKeys.length == 0) ?
                getDownloadMediaSource(mediaInfo.getUrlStreaming(), offlineLicenseKeys) :
                getCacheMediaSource(mediaInfo.getUrlStreaming());
    }

    /**
     * Takes effect at the next getMediaSource call.
     */
    public void setOfflineLicenseKeys(byte[] offlineLicenseKeys) {
        this.offlineLicenseKeys = offlineLicenseKeys;
    }

    public void setOriginDownloadUri(String uriDownload) {
        originDownloadUri = uriDownload;
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String url) throws UnsupportedDrmException {
        DefaultRenderersFactory render = new DefaultRenderersFactory(mContext);
        // Extension renderers are off, so only the built-in renderers decode MP3.
        render.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        return render;
    }
}
