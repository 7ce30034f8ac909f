/*
 * Keeps one server-supplied JSON object that maps upsell trigger keys to destinations, and opens
 * the mapped upsell screen when a trigger fires. callUpsellMappingService queues an
 * UpsellMappingTask on RequestMusicManager, and its success callback replaces the stored mapping.
 * Each trigger method passes its own fixed key to open, which looks that key up in the mapping.
 * Until a response arrives the mapping is empty, so no trigger opens anything.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.activity.ActivityUtils;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.UpsellMappingTask;
import com.alrarix.upsell.view.UpsellActivity;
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
            // A response without a "mapping" object clears the earlier mapping rather than keeping
            // it.
            mapping = received == null ? new JSONObject() : received;
            if (loadTickers) {
                // Tickers are parsed only when the caller asked for them, and a missing "tickers"
                // array is passed on as null.
                Ticker.parseTickersDynamic(true, response.optJSONArray("tickers"));
            }
        });
        // A failed request leaves the current mapping unchanged.
        task.setOnRequestFailed(error -> GeneralLog.e(TAG, "upsell mapping not loaded", error));
        RequestMusicManager.getInstance().addRequest(task);
    }

    /** Opens the upsell flow that the server maps to the trigger, when the user has one (free users). */
    private void open(Context context, String trigger) {
        String destination = mapping.optString(trigger, null);
        // Nothing opens when the key has no entry, when the context is not an Activity (for
        // example the application context), or when ActivityUtils.isDying reports the activity.
        if (destination == null || !(context instanceof Activity) || ActivityUtils.isDying((Activity) context)) {
            return;
        }
        context.startActivity(UpsellActivity.intent(context, destination));
    }

    public void atDMCA1Skip(Context context, Object origin) {
        open(context, "dmca_1_skip");
    }

    public void atDMCA5Skip(Context context, Object origin) {
        open(context, "dmca_5_skip");
    }

    public void atDMCA7Skip(Context context, Object origin) {
        open(context, "dmca_7_skip");
    }

    public void atDMCAFirstPlay(Context context, Object origin) {
        open(context, "dmca_first_play");
    }

    public void atDMCARepeatTrack(Context context, Object origin) {
        open(context, "dmca_repeat_track");
    }

    public void atAutoplay(Context context, Object origin) {
        open(context, "autoplay");
    }

    /**
     * The key here is "three_non_free_songs", so the server's mapping must use that key for this
     * trigger.
     */
    public void at3PlaylistAlbum(Context context, Object origin) {
        open(context, "three_non_free_songs");
    }

    public void atPlayPremium(Context context, Object origin) {
        open(context, "play_premium");
    }

    public void at6FreeSongs(Context context, Object origin) {
        open(context, "six_free_songs");
    }

    public void atPlayFreePlaylist(Context context, Object origin) {
        open(context, "play_free_playlist");
    }

    public void atStartRadio(Context context, Object origin) {
        open(context, "start_radio");
    }
}
