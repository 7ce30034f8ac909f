package com.alrarix.playermanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Work the app runs while it is in the background (enqueued on the process's ON_STOP, cancelled on
 * ON_START).
 */
public class ProgressWorker extends Worker {

    public static final String TAG = "ProgressWorker";

    public ProgressWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        return Result.success();
    }
}
