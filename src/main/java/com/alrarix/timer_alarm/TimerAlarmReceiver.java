package com.alrarix.timer_alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.presentation.player.TimerUseCase;

/** The podcast sleep timer went off: playback pauses and the timer is off. */
public class TimerAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerMusicManager.getInstance().pause();
        new TimerUseCase().saveTimeSelected(context, TimerUseCase.OFF);
    }
}
