/*
 * Sends the plays stored in PlayerStateDao under METRICS through RequestMusicManager.runNow and
 * then clears that entry; nothing stored, or an empty plays array, ends at once with success.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.MetricsTask;
import com.alrarix.playermanager.db.dao.PlayerStateDao;

import org.json.JSONArray;
import org.json.JSONObject;

/** Sends the playback metrics recorded since the last report to the server. */
public class AllMetricsWorker extends Worker {

    public AllMetricsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        PlayerStateDao dao = new PlayerStateDao();
        JSONObject pending = dao.get(PlayerStateDao.METRICS);
        JSONArray plays = pending == null ? null : pending.optJSONArray("plays");
        if (plays == null || plays.length() == 0) return Result.success();
        // The entry is cleared only after runNow returns; any Throwable leaves it stored and
        // returns retry, so WorkManager runs this worker again later and the same plays go out
        // then.
        try {
            RequestMusicManager.getInstance().runNow(new MetricsTask(getApplicationContext(), plays));
            dao.put(PlayerStateDao.METRICS, null);
            return Result.success();
        } catch (Throwable e) {
            return Result.retry();
        }
    }
}
