/*
 * Fetches images over HTTP on a two-thread pool, decodes them to bitmaps and keeps them in an
 * LruCache keyed by URL, so a repeated URL is served without a download. loadBitmapWithListener
 * checks the cache, else downloads in the background and posts the result to the main thread.
 * setImageWithProxy builds on it to fill an ImageView. init should run before loading so the cache
 * is measured in kilobytes; before it, cache() makes a cache counted in entries.
 */
package com.alrarix.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP into bitmaps, keeping the recent ones in a memory cache.
 */
public class ImageManager implements ImageManagerRepository {

    private static final String TAG = "ImageManager";
    /** The side in pixels of a podcast's small cover. */
    public static final int PODCAST_IMAGE_SMALL_SIZE = 160;
    /**
     * One shared instance, created lazily by getInstance; init sets its context and cache
     * afterwards.
     */
    private static ImageManager instance;

    /**
     * Download results are posted through this handler so listeners always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Two worker threads: at most two downloads run at once and the rest wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private LruCache<String, Bitmap> memoryCache;
    private Context context;

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /** Sizes the memory cache to an eighth of the heap. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        // Budget in kilobytes; for example a 256 MB heap gives 262144 KB / 8 = 32768 KB.
        int kiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(kiloBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counting each entry by its size in KB keeps the total within the budget above; a
                // 1080 by 1080 ARGB_8888 bitmap takes 4,665,600 bytes, so 4556 KB.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    private synchronized LruCache<String, Bitmap> cache() {
        if (memoryCache == null) {
            // Without a sizeOf override LruCache counts each entry as 1, so this limit is 64
            // entries whatever their size; init replaces this cache.
            memoryCache = new LruCache<>(64); // before init: 64 bitmaps
        }
        return memoryCache;
    }

    /** Gives the bitmap of url to the listener on the main thread, or a failure. */
    public void loadBitmapWithListener(String url, ImageListener listener) {
        // onLoadPrepare is always called first, even when the bitmap then comes from the cache.
        listener.onLoadPrepare(null);
        Bitmap cached = url == null ? null : cache().get(url);
        if (cached != null) {
            // A cache hit calls back at once on the caller's thread, not through mainHandler.
            listener.onLoadSuccess(cached);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap != null) {
                // Only decoded bitmaps are cached; a failed URL is downloaded again on the next
                // request.
                cache().put(url, bitmap);
            }
            mainHandler.post(() -> {
                if (bitmap != null) {
                    listener.onLoadSuccess(bitmap);
                } else {
                    listener.onLoadFailed(null);
                }
            });
        });
    }

    /** An image's full URL: paths are on the CDN, full URLs stay as they are. */
    public static String getImageUrl(String path) {
        // Null, empty and absolute http or https URLs are not joined to the CDN; null comes back
        // as the empty string.
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        // A leading slash is dropped so it is not doubled after the endpoint: "/covers/a.jpg"
        // becomes the CDN endpoint followed by "covers/a.jpg".
        return RequestMusicManager.getCDNEndPoint() + path.replaceFirst("^/", "");
    }

    public Drawable resourceIdToDrawable(int resourceId) {
        return ContextCompat.getDrawable(MyApplication.getAppContext(), resourceId);
    }

    /** Shows the placeholder, then the image scaled to width by height once it is loaded. */
    public void setImageWithProxy(String url, Drawable placeholder, ImageView target, int width, int height) {
        target.setImageDrawable(placeholder);
        // The tag records which URL this view expects; a view reused for another URL before the
        // download ends ignores the older result.
        target.setTag(url);
        if (url == null || url.isEmpty()) return;
        loadBitmapWithListener(url, new ImageListener() {
            @Override
            public void onLoadPrepare(Drawable drawable) {
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // Each success scales a new bitmap to the requested size; the cached bitmap keeps
                // its decoded size.
                if (url.equals(target.getTag())) target.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
            }
        });
    }

    private static Bitmap download(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so a stalled server ends as a
            // failure instead of holding a pool thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data that is not an image, which callers treat as a
                // failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure (bad URL, HTTP error, timeout) is logged and reported as null.
            GeneralLog.e(TAG, "image not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                // The connection is closed on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    public void clearMemoryCache() {
        cache().evictAll();
    }
}
