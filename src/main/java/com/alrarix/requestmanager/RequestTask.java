package com.alrarix.requestmanager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the app's server: what to ask (URL, method, body, headers) and how to read the
 * answer. RequestMusicManager runs it and hands the result to its listeners on the main thread.
 */
public abstract class RequestTask<T> {

    public interface OnRequestListenerSuccess<T> {
        void onSuccess(T response);
    }

    public interface OnRequestListenerFailed<E> {
        void onFailed(E error);
    }

    protected final Context context;
    private int timeout = 15000;
    private OnRequestListenerSuccess<T> onRequestSuccess;
    private OnRequestListenerFailed<Throwable> onRequestFailed;

    public RequestTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getUrl();

    public String getMethod() {
        return getBody() == null ? "GET" : "POST";
    }

    /** The JSON body of a POST, or null for a GET. */
    public String getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /** Reads the server's answer; any exception fails the task. */
    public abstract T processResponse(String response) throws Exception;

    /** What a non-2xx answer means. */
    public Throwable processError(int code, String response) {
        return new RequestException(code, response);
    }

    /** A cacheable answer is kept on disk until RequestMusicManager.clearCache. */
    public boolean isCacheable() {
        return false;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public OnRequestListenerSuccess<T> getOnRequestSuccess() {
        return onRequestSuccess;
    }

    public void setOnRequestSuccess(OnRequestListenerSuccess<T> onRequestSuccess) {
        this.onRequestSuccess = onRequestSuccess;
    }

    public OnRequestListenerFailed<Throwable> getOnRequestFailed() {
        return onRequestFailed;
    }

    public void setOnRequestFailed(OnRequestListenerFailed<Throwable> onRequestFailed) {
        this.onRequestFailed = onRequestFailed;
    }

    /** An answer outside 2xx. */
    public static class RequestException extends Exception {
        private final int code;

        public RequestException(int code, String response) {
            super("HTTP " + code + ": " + response);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
