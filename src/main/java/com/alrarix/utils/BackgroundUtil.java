/*
 * Runs tasks on one shared cached thread pool, or posts them to the main thread's queue through
 * one Handler.
 */
package com.alrarix.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundUtil {

    /**
     * A cached pool starts new threads as needed and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void executeLongTaskInBackground(Runnable task) {
        executor.execute(task);
    }

    public static void runOnUiThread(Runnable task) {
        mainHandler.post(task);
    }
}
