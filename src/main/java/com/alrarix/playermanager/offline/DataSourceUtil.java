/*
 * Builds the HTTP data source factories the players use, plus one disk cache of streamed media
 * that every cache-backed factory shares. The cache is created on first use and kept in a static
 * field for the life of the process. LeastRecentlyUsedCacheDataSourceFactory reads through that
 * cache, fetches misses over HTTP and can report the bytes that came from the network.
 */
package com.alrarix.playermanager.offline;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.playermanager.utils.TransferCallback;
import com.example.playermanager.R;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * The players' data sources: HTTP with the app's user agent, and streams kept in a cache of recent
 * media on disk.
 */
public class DataSourceUtil {

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; beyond that, the least recently used media in the
     * cache is evicted.
     */
    private static final long MEDIA_CACHE_BYTES = 100L * 1024 * 1024;
    private static SimpleCache mediaCache;

    public static DefaultHttpDataSource.Factory buildHttpDataSourceFactory(Context context) {
        // Cross-protocol redirects let a stream move between http and https while it loads.
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, context.getString(R.string.user_agent)))
                .setAllowCrossProtocolRedirects(true);
    }

    /**
     * Synchronized and created only once, because ExoPlayer allows only one SimpleCache per folder
     * at a time.
     */
    private static synchronized SimpleCache getMediaCache(Context context) {
        if (mediaCache == null) {
            mediaCache = new SimpleCache(new File(context.getCacheDir(), "media"),
                    new LeastRecentlyUsedCacheEvictor(MEDIA_CACHE_BYTES), new StandaloneDatabaseProvider(context));
        }
        return mediaCache;
    }

    /** Streams through the cache of recent media; the callback hears of the bytes downloaded. */
    public static class LeastRecentlyUsedCacheDataSourceFactory implements DataSource.Factory {

        private final CacheDataSource.Factory factory;

        public LeastRecentlyUsedCacheDataSourceFactory(Context context, @Nullable TransferCallback callback) {
            DefaultHttpDataSource.Factory upstream = buildHttpDataSourceFactory(context);
            if (callback != null) {
                // The listener is set on the upstream source, so only bytes fetched over the
                // network are counted; reads served from the cache are not reported.
                upstream.setTransferListener(new TransferListener() {
                    @Override
                    public void onTransferInitializing(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {
                    }

                    @Override
                    public void onTransferStart(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {
                    }

                    @Override
                    public void onBytesTransferred(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork, int bytes) {
                        // Only this event is forwarded, with the request's URI as a string.
                        callback.onBytesTransferred(dataSpec.uri.toString(), bytes);
                    }

                    @Override
                    public void onTransferEnd(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {
                    }
                });
            }
            // The application context goes into the static cache, which outlives any screen;
            // FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to the network for
            // the rest of that request instead of failing playback.
            factory = new CacheDataSource.Factory()
                    .setCache(getMediaCache(context.getApplicationContext()))
                    .setUpstreamDataSourceFactory(upstream)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }

        @NonNull
        @Override
        public DataSource createDataSource() {
            return factory.createDataSource();
        }
    }
}
