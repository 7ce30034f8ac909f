package com.alrarix.playermanager.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStats;

/**
 * Player State Listener interface
 */
public interface PlaybackStateListener {

    /**
     * Update event called when progress has been updated, this is only called when player is playing
     *
     * @param duration     stands by total video duration
     * @param progress     the progress (the current position)
     * @param elapsedTime  stands how much time have been played of video
     */
    void onProgress(BasePlayer basePlayer, final long duration, final long progress, final long elapsedTime);

    /**
     * MediaPlayer state has been changed
     *
     * @param playbackState the playback state
     */
    void onPlaybackStateChange(final int playbackState);

    /**
     * Error raise by PlayerManager
     *
     * @param error the error
     */
    void onError(@Nullable Exception error);

    /**
     * Notify duration change of current being playing.
     *
     * @param duration the duration
     */
    void onDurationChange(final long duration);

    /**
     * On playback speed change.
     *
     * @param speed the speed
     */
    void onPlaybackSpeedChange(final float speed);

    /**
     * On playback stats listener, call onPlaybackStats method from analytics listener implemented.
     *
     * @param eventTime               the event time
     * @param analyticsBackgroundStat the analytics background stat
     */
    void onPlaybackStatsListener(AnalyticsListener.EventTime eventTime,
                                 PlaybackStats analyticsBackgroundStat);
}
