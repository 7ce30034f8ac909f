package com.alrarix.playermanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.managers.player.PlayerMusicManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The player's progress, saved when the app goes to the background (enqueued on the process's
 * ON_STOP, cancelled on ON_START).
 */
public class ProgressWorker extends Worker {

    public static final String TAG = "ProgressWorker";

    public ProgressWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Keeps where the player is, so that a process ended in the background comes back to it. */
    @NonNull
    @Override
    public Result doWork() {
        CountDownLatch saved = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PlayerMusicManager.ourInstance != null) PlayerMusicManager.ourInstance.saveProgress();
            saved.countDown();
        });
        try {
            return saved.await(10, TimeUnit.SECONDS) ? Result.success() : Result.retry();
        } catch (InterruptedException e) {
            return Result.retry();
        }
    }
}
