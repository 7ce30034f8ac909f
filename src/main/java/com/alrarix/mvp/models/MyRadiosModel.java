/*
 * Plays one of the user's radios by first asking the server for the station's stream and then
 * handing the station to the player.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.RadioStreamTask;
import com.alrarix.models.Radio;

/** The user's radios: a station without its stream gets it from the server first. */
public class MyRadiosModel {

    private final Context context;

    public MyRadiosModel(Context context) {
        this.context = context;
    }

    public void play(Radio radio) {
        // A stream request is sent on every call, whether or not the radio already holds a URL.
        RadioStreamTask task = new RadioStreamTask(context, radio.getId());
        task.setOnRequestSuccess(url -> {
            // The URL is written into the passed Radio itself before playback.
            radio.setRadioUrl(url);
            PlayerMusicManager.getInstance().playRadio(radio);
        });
        // On failure the error is only logged, and nothing plays.
        task.setOnRequestFailed(error -> GeneralLog.e("MyRadiosModel", "no stream for the station", error));
        RequestMusicManager.getInstance().addRequest(task);
    }
}
