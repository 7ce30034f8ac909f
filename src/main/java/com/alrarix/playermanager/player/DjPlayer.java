package com.alrarix.playermanager.player;

import android.content.Context;

import com.alrarix.playermanager.utils.ConfigPlayer;

import java.util.Calendar;

/**
 * DJ radio player; on first ready it seeks to the position matching the current minute of the hour.
 */
public class DjPlayer extends StreamingPlayer {

    /**
     * Ensures the clock-based seek happens only on the first ready.
     */
    private boolean isInitPositionSet = false;

    /**
     * Constructor
     *
     * @param mContext              the m context
     * @param configPlayer          the config player
     * @param playbackStateListener the playback state listener
     */
    public DjPlayer(Context mContext,
                    ConfigPlayer configPlayer,
                    PlaybackStateListener playbackStateListener) {
        super(mContext, configPlayer, playbackStateListener);
    }

    @Override
    public void onEnded() {
        super.onEnded();
        // Pauses and rewinds at the end so the stream does not restart on its own.
        pause();
        seekTo(0);
    }

    @Override
    public void onReady() {
        super.onReady();
        // At minute 30 the seek lands halfway through: duration × 30/60.
        if (!isInitPositionSet){
            Calendar calendar = Calendar.getInstance();
            double hourFraction = ((double) calendar.get(Calendar.MINUTE) / 60);
            seekTo(Math.round(getDuration() * hourFraction));
            isInitPositionSet = true;
        }
    }
}
