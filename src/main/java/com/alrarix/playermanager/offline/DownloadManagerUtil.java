/*
 * Holds the process-wide store of downloaded media, its database provider and the DownloadManager,
 * each created on first use under the class lock. getDownloadManager must build the cache first,
 * because that call is what sets databaseProvider. The manager then shares the provider and the
 * cache, and the factories below read playback data from the same store.
 */
package com.alrarix.playermanager.offline;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alrarix.downloads.DbInterfaceImpl;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * Downloads: the store of downloaded media on the device, the manager that fills it, and the
 * data sources that play from it.
 */
public class DownloadManagerUtil {

    private static SimpleCache downloadCache;
    private static StandaloneDatabaseProvider databaseProvider;
    private static DownloadManager downloadManager;

    private static synchronized SimpleCache getDownloadCache(Context context) {
        if (downloadCache == null) {
            databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext());
            // Kept in the app's files folder with an evictor that never removes anything, so
            // downloads stay until they are removed.
            downloadCache = new SimpleCache(new File(context.getFilesDir(), "downloads"), new NoOpCacheEvictor(), databaseProvider);
        }
        return downloadCache;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            // This call must come first: it also sets databaseProvider, which would otherwise
            // still be null on the next line.
            SimpleCache cache = getDownloadCache(context);
            // Downloads are fetched over plain HTTP on a pool of two threads.
            downloadManager = new DownloadManager(context.getApplicationContext(), databaseProvider, cache,
                    DataSourceUtil.buildHttpDataSourceFactory(context), Executors.newFixedThreadPool(2));
            // the finished and removed downloads of episodes go to their podcast's row, for the offline player
            downloadManager.addListener(new DownloadManager.Listener() {
                @Override
                public void onDownloadChanged(DownloadManager manager, Download download, @Nullable Exception finalException) {
                    // Only a completed download sets the mark; other state changes, failures
                    // included, are ignored here.
                    if (download.state == Download.STATE_COMPLETED) DbInterfaceImpl.getInstance().saveEpisodeDownload(download.request.data, true);
                }

                @Override
                public void onDownloadRemoved(DownloadManager manager, Download download) {
                    // Any removal clears the mark, whatever state the download was in.
                    DbInterfaceImpl.getInstance().saveEpisodeDownload(download.request.data, false);
                }
            });
        }
        return downloadManager;
    }

    /** Reads from the downloads, falling back on the network for what is not stored. */
    private static DataSource.Factory buildDownloadCacheDataSourceFactory(Context context, DefaultHttpDataSource.Factory httpFactory) {
        // A null write sink makes the store read-only here, so bytes fetched over the network
        // during playback are not added to the downloads.
        return new CacheDataSource.Factory()
                .setCache(getDownloadCache(context))
                .setUpstreamDataSourceFactory(httpFactory)
                .setCacheWriteDataSinkFactory(null);
    }

    /**
     * The MP3 and DASH variants build the same read-only factory.
     */
    public static DataSource.Factory buildMp3DownloadCacheDataSourceFactory(Context context, DefaultHttpDataSource.Factory httpFactory) {
        return buildDownloadCacheDataSourceFactory(context, httpFactory);
    }

    public static DataSource.Factory buildDashDownloadCacheDataSourceFactory(Context context, DefaultHttpDataSource.Factory httpFactory) {
        return buildDownloadCacheDataSourceFactory(context, httpFactory);
    }
}
