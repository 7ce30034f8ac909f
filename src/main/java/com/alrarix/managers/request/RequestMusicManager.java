/*
 * Runs RequestTask objects over HttpURLConnection, either queued on a four-thread pool by
 * addRequest or on the caller's own thread by runNow. Both paths go through execute, which applies
 * the task's timeout, method, headers and body, and throws the task's processError result for any
 * status outside 200–299. Only addRequest writes cacheable answers to a file named from the URL
 * and posts success or failure to the main looper. The endpoint statics are filled on first use
 * and cleared by resetEndPoints, all under the class lock.
 */
package com.alrarix.managers.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.exceptions.CustomNetworkException;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's request layer: runs request tasks over HTTP on background threads and hands their
 * results to the tasks' listeners on the main thread. Cacheable answers are kept on disk. The API
 * and CDN hosts are settings (R.string.api_endpoint and R.string.cdn_endpoint).
 */
public class RequestMusicManager {

    private static final String TAG = "RequestMusicManager";
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * building two instances.
     */
    private static RequestMusicManager instance;
    private static String apiEndPoint;
    private static String cdnEndPoint;

    /**
     * At most four requests run at once; further addRequest calls wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestMusicManager getInstance() {
        if (instance == null) {
            instance = new RequestMusicManager();
        }
        return instance;
    }

    public static synchronized String getApiEndPoint() {
        // Read from resources once and reused until resetEndPoints sets it back to null.
        if (apiEndPoint == null) {
            apiEndPoint = MyApplication.getAppContext().getString(R.string.api_endpoint);
        }
        return apiEndPoint;
    }

    public static synchronized String getCDNEndPoint() {
        if (cdnEndPoint == null) {
            cdnEndPoint = MyApplication.getAppContext().getString(R.string.cdn_endpoint);
        }
        return cdnEndPoint;
    }

    /** The hosts are read again from the settings on their next use. */
    public static synchronized void resetEndPoints() {
        apiEndPoint = null;
        cdnEndPoint = null;
    }

    public <T> void addRequest(RequestTask<T> task) {
        executor.execute(() -> {
            try {
                String response = execute(task);
                // The answer is cached only after processResponse succeeds, so an answer that
                // fails to parse is never written; a failing write lands in the catch and reaches
                // the failure listener.
                T result = task.processResponse(response);
                if (task.isCacheable()) {
                    Files.write(cacheFile(task).toPath(), response.getBytes(StandardCharsets.UTF_8));
                }
                // The listener is looked up on the main thread when the post runs, not when the
                // request finishes.
                mainHandler.post(() -> {
                    if (task.getOnRequestSuccess() != null) task.getOnRequestSuccess().onSuccess(result);
                });
            } catch (Throwable e) {
                // Catching Throwable routes parse errors, write errors and the throwable from
                // processError to the same failure path.
                GeneralLog.e(TAG, "request failed: " + task.getUrl(), e);
                // no answer from the service: a network failure, not one of the request
                Throwable error = e instanceof IOException ? new CustomNetworkException(e) : e;
                mainHandler.post(() -> {
                    if (task.getOnRequestFailed() != null) task.getOnRequestFailed().onFailed(error);
                });
            }
        });
    }

    /** Runs the task on the calling thread (a worker's) and gives its result. */
    public <T> T runNow(RequestTask<T> task) throws Throwable {
        // Nothing is cached and no listener is called; any error is thrown straight to the caller.
        return task.processResponse(execute(task));
    }

    private static String execute(RequestTask<?> task) throws Throwable {
        // openConnection does not connect yet, so timeouts, method and headers can still be set
        // before the body or response code is touched.
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(task.getTimeout());
            connection.setReadTimeout(task.getTimeout());
            connection.setRequestMethod(task.getMethod());
            for (Map.Entry<String, String> header : task.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = task.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                // Set after the task's headers, so it replaces any Content-Type the task supplied.
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes from 400 up are read from the error stream, which can be null when there is no
            // body; the answer is then "", so processError still gets a string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String response = in == null ? "" : read(in);
            // 204 counts as success; 304 or 404 go to processError with the code and body, e.g.
            // (404, "{\"error\":\"X\"}").
            if (code < 200 || code > 299) {
                throw task.processError(code, response);
            }
            return response;
        } finally {
            // Runs on success and on every thrown path alike.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The bytes are decoded only after the whole body is read, so a multi-byte character
            // split across two 8192-byte reads is still decoded whole.
            return out.toString("UTF-8");
        }
    }

    private static File cacheFile(RequestTask<?> task) {
        Context context = MyApplication.getAppContext();
        File dir = new File(context.getCacheDir(), "requests");
        // Called on every lookup; it does nothing when the folder already exists, and its result
        // is not checked.
        dir.mkdirs();
        // The key is only the URL's String hash in hex, e.g. "a" hashes to 97 and gives file "61";
        // headers and body play no part.
        return new File(dir, Integer.toHexString(task.getUrl().hashCode()));
    }

    /** The last answer kept for the task, or null. */
    public String getCache(RequestTask<?> task) {
        File file = cacheFile(task);
        try {
            // A missing file gives null, and so does a read error in the catch below.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void clearCache(RequestTask<?> task) {
        // Deleting a file that is not there returns false and is ignored.
        cacheFile(task).delete();
    }
}
