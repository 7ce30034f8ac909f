/*
 * Builds DASH media sources protected by Widevine for a BasePlayer. getMediaSource takes the
 * download path when offline license key bytes have been set; that path reads from the download
 * cache and uses the stored license in playback mode. Otherwise it takes the streaming path, which
 * reads through a least-recently-used cache and fetches licenses through DrmCallback. Both paths
 * build the manifest URI from the configured DASH URL plus query parameters taken from the stream
 * URL, can force Widevine security level L3 from ConfigPlayer, and share getMediaItem for the
 * DRM-tagged MediaItem.
 */
package com.alrarix.playermanager.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.listeners.DrmCallback;
import com.alrarix.playermanager.offline.DataSourceUtil;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.TransferCallback;
import com.alrarix.playermanager.utils.UrlUtils;
import com.example.playermanager.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.net.MalformedURLException;

/**
 * The type Dash player.
 */
@SuppressLint("StaticFieldLeak")
public class DASHPlayer extends BasePlayer {

    /**
     * Passed to the cache data source factory to report transfers on the streaming path.
     */
    private final TransferCallback callback;

    /**
     * Widevine key set ID of a downloaded license. When it is non-empty, getMediaSource takes the
     * download path, and getMediaItem puts it in each item's DRM configuration.
     */
    private byte[] offlineLicenseKeys;

    /**
     * When non-empty, used in place of the built manifest URI on the download path.
     */
    private String originDownloadUri;

    /**
     * Constructor
     *
     * @param mContext              the m context
     * @param configPlayer          the config player
     * @param playbackStateListener the playback state listener
     * @param callback              the callback
     */
    public DASHPlayer(Context mContext,
                      ConfigPlayer configPlayer,
                      PlaybackStateListener playbackStateListener,
                      TransferCallback callback) {
        super(mContext, configPlayer, playbackStateListener);
        this.callback = callback;
    }

    /**
     * Gets a media source Stream in dash Cache format given a URL
     *
     * @param streamUrl   the stream url
     * @param isForceUseL3 forzar security level L3
     * @return the media source
     * @throws MalformedURLException the malformed url exception
     */
    private MediaSource getCacheMediaSource(String streamUrl, boolean isForceUseL3) throws
            MalformedURLException {

        DataSource.Factory dataSourceFactory = new DataSourceUtil.LeastRecentlyUsedCacheDataSourceFactory(
                mContext,
                callback);

        // Manifest URI: the configured DASH URL formatted with the query parameters extracted from
        // the stream URL.
        Uri dashUri = UrlUtils.formatURL(configPlayer.getUrlDash(),
                UrlUtils.getQueryParameters(streamUrl, configPlayer));

        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(mContext, mContext.getString(R.string.user_agent)));

        // License requests go through DrmCallback, which is given the stream URL and the
        // configuration.
        DrmCallback drmCallback = new DrmCallback(httpFactory, configPlayer, streamUrl, false);

        DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager
                .Builder();
        // Forcing L3 replaces the default DRM provider with one that sets the "securityLevel"
        // property to L3 on each Widevine MediaDrm it acquires.
        if (isForceUseL3) {
            builder.setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
                ExoMediaDrm mediaDrm;
                mediaDrm = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
                mediaDrm.setPropertyString("securityLevel", "L3");
                return mediaDrm;
            });
        }
        // Allows the manager to hold several DRM sessions at once.
        builder.setMultiSession(true);
        DashMediaSource.Factory dashChunkSourceFactory = new DashMediaSource.Factory(dataSourceFactory);
        // The provider builds a fresh session manager for each item, using the same builder and
        // callback.
        dashChunkSourceFactory.setDrmSessionManagerProvider((item) -> builder.build(drmCallback));

        return dashChunkSourceFactory.createMediaSource(getMediaItem(dashUri));
    }

    /**
     * Gets media source.
     *
     * @param streamUrl        the stream url
     * @param isForceUseL3     forzar security level L3
     * @param offlineLicenseKeys the offline license keys
     * @return the media source
     * @throws MalformedURLException the malformed url exception
     */
    private MediaSource getDownloadMediaSource(String streamUrl, boolean isForceUseL3, byte[] offlineLicenseKeys)
            throws MalformedURLException {

        Uri dashUri;
        // A stored origin URI takes precedence over building the URI from the configuration.
        if (originDownloadUri != null && !originDownloadUri.isEmpty()) {
            dashUri = Uri.parse(originDownloadUri);
        } else {
            dashUri = UrlUtils.formatURL(configPlayer.getUrlDash(),
                    UrlUtils.getQueryParameters(streamUrl, configPlayer));
        }

        // Marks the player as playing downloaded content before the source is built.
        setFromDownloaded(true);

        DefaultHttpDataSource.Factory httpFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);
        DataSource.Factory dataSourceFactory = DownloadManagerUtil
                .buildDashDownloadCacheDataSourceFactory(mContext, httpFactory);
        DashMediaSource.Factory dashChunkSourceFactory = new DashMediaSource.Factory(dataSourceFactory);

        // Licenses on this path go straight to the configured license URL over HTTP.
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(configPlayer.getUrlLicense(), httpFactory);

        DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager
                .Builder();
        if (isForceUseL3) {
            builder.setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
                ExoMediaDrm mediaDrm;
                mediaDrm = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
                mediaDrm.setPropertyString("securityLevel", "L3");
                return mediaDrm;
            });
        }
        builder.setMultiSession(true);

        DefaultDrmSessionManager drmSessionManager = builder.build(drmCallback);

        // MODE_PLAYBACK with the stored key set makes the manager use the offline license instead
        // of requesting a new one.
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, offlineLicenseKeys);

        MediaItem mediaItem = getMediaItem(dashUri);
        if (isForceUseL3) {
            dashChunkSourceFactory.setDrmSessionManagerProvider(item -> drmSessionManager);
        }
        return dashChunkSourceFactory.createMediaSource(mediaItem);
    }

    /**
     * Wraps the URI in a MediaItem with the MPD MIME type and a Widevine DRM configuration
     * carrying the current offlineLicenseKeys, which may be null on the streaming path.
     */
    private MediaItem getMediaItem(@NonNull Uri dashUri) {
        MediaItem.DrmConfiguration.Builder builder = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID);
        builder.setKeySetId(offlineLicenseKeys);
        builder.setLicenseUri(dashUri);
        return new MediaItem.Builder()
                .setDrmConfiguration(builder.build())
                .setUri(dashUri)
                .setMimeType(MimeTypes.APPLICATION_MPD)
                .build();
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo mediaInfo) throws MalformedURLException {
        // Key bytes that are non-null and non-empty choose the download path; null or an empty
        // array falls back to the streaming cache path. Both paths read the stream URL from the
        // item.
        return (offlineLicenseKeys != null && offlineLicenseKeys.length > 0) ?
                getDownloadMediaSource(mediaInfo.getUrlStreaming(), configPlayer.forceUseLV3(), offlineLicenseKeys) :
                getCacheMediaSource(mediaInfo.getUrlStreaming(), configPlayer.forceUseLV3());
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String url) throws UnsupportedDrmException {
        DefaultRenderersFactory render = new DefaultRenderersFactory(mContext);
        // Extension renderers are turned on for DASH playback.
        render.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        return render;
    }

    /**
     * Takes effect at the next getMediaSource call, since that is where the path is chosen.
     */
    public void setOfflineLicenseKeys(byte[] offlineLicenseKeys) {
        this.offlineLicenseKeys = offlineLicenseKeys;
    }

    public void setOriginDownloadUri(String uriDownload) {
        originDownloadUri = uriDownload;
    }
}
