package com.draralor.imk.controller;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.UpsellMappingTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Ticker;

import org.json.JSONObject;

/**
 * Where each upsell trigger leads the user, as the server maps it for the user's plan and store.
 */
public class ControllerUpsellMapping {

    private static final String TAG = "ControllerUpsellMapping";
    private static ControllerUpsellMapping instance;
    private JSONObject mapping = new JSONObject();

    public static synchronized ControllerUpsellMapping getInstance() {
        if (instance == null) {
            instance = new ControllerUpsellMapping();
        }
        return instance;
    }

    /** Asks the server for the mapping; with loadTickers, the tickers it sends go to the memory cache. */
    public void callUpsellMappingService(boolean loadTickers) {
        UpsellMappingTask task = new UpsellMappingTask(MyApplication.getAppContext());
        task.setOnRequestSuccess(response -> {
            JSONObject received = response.optJSONObject("mapping");
            mapping = received == null ? new JSONObject() : received;
            if (loadTickers) {
                Ticker.parseTickersDynamic(true, response.optJSONArray("tickers"));
            }
        });
        task.setOnRequestFailed(error -> GeneralLog.e(TAG, "upsell mapping not loaded", error));
        RequestMusicManager.getInstance().addRequest(task);
    }
}
