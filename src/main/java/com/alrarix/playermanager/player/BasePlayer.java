/*
 * Wraps one ExoPlayer per media item and turns its callbacks into a small set of numeric states,
 * progress ticks and errors for a PlaybackStateListener. play and prepare rebuild the player
 * through createPlayer, which first releases any previous player and then asks the subclass for
 * renderers and a media source through getRender and getMediaSource. The inner Player.Listener
 * sends state and play-when-ready changes to onPlayerStateChanged, which starts a background
 * progress thread on playing and stops it otherwise. That thread posts its reads to the main
 * looper every 800 ms and adds to the accumulated play time. Volume and speed are cached in
 * fields, so they carry over when the player is rebuilt.
 */
package com.alrarix.playermanager.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.TrackVO;
import com.alrarix.models.exceptions.PhonogramTakedownException;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.Utils;
import com.example.playermanager.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;

public abstract class BasePlayer implements BasePlayerInterface {
    public static final float DEFAULT_PLAYBACK_SPEED = 1.0f;

    /**
     * Set up once for the class, with a policy that accepts cookies only from the origin server.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Interval in milliseconds between progress callbacks, and also the fixed amount added to
     * totalPlayTime on each tick.
     */
    public static final int PROGRESS_UPDATE_TIME = 800;

    private MediaInfo currentMedia;
    /**
     * Null whenever no item is loaded; most getters and controls check it first and then return
     * zero or do nothing.
     */
    private Player exoPlayer;
    private boolean isFromDownloaded;
    private boolean isPreLoaded;
    @Nullable
    private PlaybackStateListener playbackStateListener;
    private OnReleasePlayerListener onReleasePlayerListener;
    protected OnStreamingMetadataChangeListener onMetadataChangeListener;
    /**
     * Background loop started when playback begins; startProgressThread and stopProgressThread
     * interrupt it and drop the reference.
     */
    private Thread progressUpdateThread;
    private boolean sendNewRelicMetric = true;
    protected String TAG = getClass().getSimpleName();
    protected ConfigPlayer configPlayer;

    protected Context mContext;
    protected float volume = 1f;
    /**
     * Milliseconds of playback counted by the progress thread; reset to zero each time a player is
     * built.
     */
    private long totalPlayTime = 0L;
    /**
     * The progress thread posts its player reads here, so the player is only queried on the main
     * looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float speed = DEFAULT_PLAYBACK_SPEED;
    /**
     * Last numeric state sent to the listener; it is used to skip repeated notifications of the
     * same state.
     */
    private int state = 0;
    /**
     * Monitor the progress thread waits on between ticks; the timed wait is what sets the pace of
     * the loop.
     */
    private final Object lock = new Object();
    final String userAgent;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public BasePlayer(@NonNull Context context, @NonNull ConfigPlayer configPlayer, @Nullable PlaybackStateListener playbackStateListener) {
        GeneralLog.d(BasePlayer.class.getSimpleName(), this.getClass().getSimpleName());
        this.mContext = context;
        this.configPlayer = configPlayer;
        this.playbackStateListener = playbackStateListener;
        // Built from the app context and a string resource, once per instance.
        userAgent = Util.getUserAgent(context, context.getString(R.string.user_agent));
    }

    /**
     * Order matters: releasing first stops the old progress thread and notifies the release
     * listener before a new player replaces the field. Any failure during the build is logged and
     * reported through onError instead of being thrown, and exoPlayer stays null if
     * getExoPlayerInstance itself threw.
     */
    private void createPlayer(MediaInfo mediaInfo, boolean play) {
        release();
        // Play time counts per item.
        totalPlayTime = 0L;

        try {
            exoPlayer = getExoPlayerInstance(mediaInfo, play);
            exoPlayer.addListener(listener);
            exoPlayer.setPlaybackSpeed(speed);
            // The listener is attached before prepare, so the state changes that preparation
            // causes are seen.
            exoPlayer.prepare();
        } catch (Exception e) {
            GeneralLog.e(e);
            onError(e);
        }
    }

    private void onPlaybackSpeedChange(final float speed) {
        if (playbackStateListener != null)
            playbackStateListener.onPlaybackSpeedChange(speed);
    }

    private void setTotalPlayTime(long progress) {
        if (currentMedia != null) {
            currentMedia.setTotalPlayTime(progress);
        }
    }

    private void setTrackDuration() {
        if (playbackStateListener != null) {
            playbackStateListener.onDurationChange(getDuration());
        }
    }

    /**
     * Interrupts any earlier loop before starting a new one, so repeated play events do not leave
     * an older loop referenced.
     */
    private void startProgressThread() {
        stopProgressThread();
        progressUpdateThread = new Thread(progressUpdater);
        progressUpdateThread.start();
    }

    private void stopProgressThread() {
        // An interrupt ends the loop at its next check or wakes it from its wait; the field is
        // cleared without waiting for the thread to finish.
        if (progressUpdateThread != null) {
            if (!progressUpdateThread.isInterrupted())
                progressUpdateThread.interrupt();
            progressUpdateThread = null;
        }
    }

    /**
     * Passing true asks the stats listener to keep history; its callback forwards the stats to the
     * state listener when one is set.
     */
    private final PlaybackStatsListener statsListener = new PlaybackStatsListener(true, (eventTime, playbackStats) -> {
        if (playbackStateListener != null) {
            playbackStateListener.onPlaybackStatsListener(eventTime, playbackStats);
        }
    });

    /**
     * Builds the player but does not prepare it; createPlayer calls prepare afterwards. The cached
     * volume and speed are applied here so a new item keeps the earlier settings, and play decides
     * whether the item starts as soon as it is ready.
     */
    public Player getExoPlayerInstance(MediaInfo mediaInfo, boolean play) throws UnsupportedDrmException, MalformedURLException {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext, trackSelectionFactory);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(mContext, getRender(mediaInfo.getUrlStreaming()));
        builder.setTrackSelector(trackSelector);

        final ExoPlayer exoPlayerTemp = builder.build();
        exoPlayerTemp.setVolume(volume);
        exoPlayerTemp.setPlaybackSpeed(speed);
        exoPlayerTemp.setMediaSource(getMediaSource(mediaInfo));
        exoPlayerTemp.setPlayWhenReady(play);
        exoPlayerTemp.setWakeMode(C.WAKE_MODE_NETWORK);
        exoPlayerTemp.experimentalSetOffloadSchedulingEnabled(true);
        exoPlayerTemp.addAnalyticsListener(statsListener);

        return exoPlayerTemp;
    }

    public float getPlaybackSpeed() {
        // The instanceof test also covers null: with no player, the value cached by the last
        // setter or callback is returned.
        if (exoPlayer instanceof ExoPlayer) {
            speed = exoPlayer.getPlaybackParameters().speed;
        }

        return speed;
    }

    public float getVolume() {
        if (exoPlayer instanceof ExoPlayer) {
            volume = exoPlayer.getVolume();
        }
        return volume;
    }

    /**
     * A download-permission error on a TrackVO item is wrapped together with the item's phonogram
     * id; errors are dropped entirely when no state listener is set.
     */
    public void onError(@Nullable Exception e) {
        if (playbackStateListener != null) {
            if (currentMedia instanceof TrackVO && Utils.isDownloadPermissionError(e)) {
                int phonogramId = ((TrackVO) currentMedia).getPhonogramId();
                e = new PhonogramTakedownException(e, phonogramId);
            }

            playbackStateListener.onError(e);
        }
    }

    /**
     * Maps an ExoPlayer playback state to a reported state and drives the progress thread. For
     * example, READY with playWhenReady true sets 2, then 3, and starts the thread; READY with
     * false stays at 2 and stops it; IDLE keeps 0. The listener hears only when the result differs
     * from the last reported state, so repeated READY callbacks during playback notify it once.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reported states: 0 none, 1 stopped, 2 paused, 3 playing, 6 buffering
        int currentState = 0;

        switch (playbackState) {
            case Player.STATE_READY:
                currentState = 2;
                // Duration is pushed on every READY mapping; getDuration returns 0 while the
                // player still reports it as unknown.
                setTrackDuration();
                onReady();
                if (playWhenReady) {
                    currentState = 3;
                    onPlay();
                } else {
                    onPause();
                }
                break;
            case Player.STATE_BUFFERING:
                currentState = 6;
                onBuffering();
                break;
            case Player.STATE_ENDED:
                currentState = 1;
                onEnded();
                break;
            default:
                onIdle();
                break;
        }

        if (state != currentState) {
            state = currentState;
            if (playbackStateListener != null) {
                playbackStateListener.onPlaybackStateChange(state);
            }
        }
    }

    /**
     * Called even when no player exists, unlike onRelease.
     */
    public void onPreRelease() {
        if (onReleasePlayerListener != null) {
            onReleasePlayerListener.onPreReleasePlayer(this);
        }
    }

    public void onProgress(long duration, long currentPosition, long totalPlayTime) {
        setTotalPlayTime(totalPlayTime);
        if (playbackStateListener != null) {
            playbackStateListener.onProgress(this, duration, currentPosition, totalPlayTime);
        }
    }

    public void onRelease() {
        if (onReleasePlayerListener != null) {
            onReleasePlayerListener.onReleasePlayer(this);
        }
    }

    /**
     * Only flips play-when-ready; the resulting change reaches onPlayerStateChanged through the
     * listener, which then stops the progress thread.
     */
    public void pause() {
        if (null != exoPlayer) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    public void play() {
        if (null != exoPlayer) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Loads the item without starting it; currentMedia is assigned only after createPlayer
     * returns.
     */
    public BasePlayer prepare(MediaInfo mediaInfo) {
        createPlayer(mediaInfo, false);
        currentMedia = mediaInfo;

        return this;
    }

    /**
     * stop runs first so the progress thread ends before the player goes away; onRelease fires
     * only if a player was actually released.
     */
    public void release() {
        stop();
        onPreRelease();

        if (null != exoPlayer) {
            exoPlayer.release();
            exoPlayer = null;
            onRelease();
        }
    }

    public void seekTo(long position) {
        if (null != exoPlayer) {
            exoPlayer.seekTo(position);
        }
    }

    /**
     * Cached so that later players built by createPlayer start at this speed, even when this is
     * called with no player loaded.
     */
    public void setPlaybackSpeed(final float speed) {
        this.speed = speed;

        if (exoPlayer instanceof ExoPlayer) {
            exoPlayer.setPlaybackSpeed(speed);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;

        if (exoPlayer instanceof ExoPlayer) {
            exoPlayer.setVolume(volume);
        }
    }

    public void stop() {
        if (null != exoPlayer) {
            exoPlayer.stop();
            onStop();
        }
    }

    public BasePlayer play(MediaInfo mediaInfo) {
        createPlayer(mediaInfo, true);
        currentMedia = mediaInfo;

        return this;
    }

    /**
     * Runs on its own thread until interrupted. Each pass posts a state read to the main looper,
     * and if that read finds the player not playing, it interrupts this loop from the main thread.
     * The posted read runs asynchronously, so one more wait may finish before the interrupt takes
     * effect.
     */
    private final Runnable progressUpdater = () -> {
        Thread thread = Thread.currentThread();

        while (!thread.isInterrupted()) {
            synchronized (lock) {
                getPlayerStateInMainThread((isPlaying, totalMs, currentMs) -> {
                    if (isPlaying) {
                        onProgress(totalMs, currentMs, totalPlayTime);
                    } else {
                        thread.interrupt();
                    }
                });

                try {
                    lock.wait(BasePlayer.PROGRESS_UPDATE_TIME);
                    // Play time advances in fixed 800 ms steps rather than measured time, under the
                    // lock, and only for a wait that ran out: the pass that ends the loop adds none.
                    if (!thread.isInterrupted()) totalPlayTime += BasePlayer.PROGRESS_UPDATE_TIME;
                } catch (InterruptedException e) {
                    // wait clears the interrupt flag when it throws, so the flag is set again for
                    // the loop condition to see.
                    thread.interrupt();
                }
            }
        }

        thread.interrupt();
    };

    public interface PlayerStateCallback {
        void onPlayerState(boolean isPlaying, long totalMs, long currentMs);
    }

    /**
     * Reads the playing state, duration and position on the main looper and calls the callback
     * there, not on the calling thread.
     */
    private void getPlayerStateInMainThread(PlayerStateCallback callback) {
        mainHandler.post(() -> callback.onPlayerState(isPlaying(), getDuration(), getCurrentPosition()));
    }

    private boolean isReady() {
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    private void onBuffering() {
        stopProgressThread();
    }

    private void onIdle() {
        stopProgressThread();
    }

    private void onPause() {
        stopProgressThread();
    }

    private void onPlay() {
        startProgressThread();
    }

    private void onStop() {
        stopProgressThread();
    }

    /**
     * True lowers the volume to 0.4 and false restores full volume; either way the value is cached
     * for later players.
     */
    public void duck(Boolean isIdentifyMovement) {
        if (isIdentifyMovement) {
            setVolume(0.4f);
        } else {
            setVolume(1f);
        }
    }

    public int getBufferPercentage() {
        return null == exoPlayer ? 0 : exoPlayer.getBufferedPercentage();
    }

    public MediaInfo getCurrentInfo() {
        return currentMedia;
    }

    public long getCurrentPosition() {
        return null == exoPlayer ? 0L : exoPlayer.getCurrentPosition();
    }

    /**
     * ExoPlayer reports C.TIME_UNSET while the duration is unknown; here that case is mapped to 0
     * instead of passing on the sentinel.
     */
    public long getDuration() {
        return (null == exoPlayer || exoPlayer.getDuration() == C.TIME_UNSET) ? 0L : exoPlayer.getDuration();
    }

    public Player.Listener getListener() {
        return listener;
    }

    /**
     * Returns the last reported state only while a player exists; with no player it returns 0
     * whatever value is stored.
     */
    public int getPlaybackState() {
        if (null != exoPlayer) {
            return state;
        } else {
            return 0;
        }
    }

    public long getTotalPlayTime() {
        return totalPlayTime;
    }

    /**
     * True once a player exists and has left IDLE, that is, it was prepared and has not been
     * stopped.
     */
    public boolean hasMedia() {
        return exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_IDLE;
    }

    public boolean isFromDownloaded() {
        return isFromDownloaded;
    }

    public boolean isPaused() {
        return isReady() && !exoPlayer.getPlayWhenReady();
    }

    public boolean isPlaying() {
        return isReady() && exoPlayer.getPlayWhenReady();
    }

    public boolean isPreLoaded() {
        return isPreLoaded;
    }

    public boolean isSendNewRelicMetric() {
        return sendNewRelicMetric;
    }

    public void onEnded() {
        stopProgressThread();
    }

    /**
     * Empty hooks for subclasses: onMetadata receives every metadata event from the inner
     * listener, and onReady runs on every READY mapping before the play or pause handling.
     */
    public void onMetadata(Metadata metadata) {
    }

    public void onReady() {
    }

    /**
     * A single listener shared by every player this instance builds; its callbacks read exoPlayer,
     * so they rely on the field still pointing at the player that raised them.
     */
    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            GeneralLog.d(TAG, "onIsPlayingChanged " + isPlaying);
            // Only the start of playback is forwarded here; the stop case is covered by
            // onPlayWhenReadyChanged and onPlaybackStateChanged.
            if (isPlaying) {
                BasePlayer.this.onPlayerStateChanged(true, Player.STATE_READY);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            GeneralLog.d(TAG, "onPlayWhenReadyChanged " + playWhenReady + " reason " + reason);
            BasePlayer.this.onPlayerStateChanged(playWhenReady, exoPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
            GeneralLog.d(TAG, "Playback Parameters has changed");
            // Keeps the cached speed in step with changes made on the player itself.
            speed = playbackParameters.speed;
            onPlaybackSpeedChange(playbackParameters.speed);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            GeneralLog.d(TAG, "onPlaybackStateChanged " + playbackState);
            BasePlayer.this.onPlayerStateChanged(exoPlayer.getPlayWhenReady(), playbackState);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            GeneralLog.e(TAG, "Player Error");
            onError(error);
        }

        @Override
        public void onPositionDiscontinuity(@NonNull final Player.PositionInfo oldPosition, @NonNull final Player.PositionInfo newPosition, final int reason) {
            Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            GeneralLog.d(TAG, "onPositionDiscontinuity");
            // The switch only logs the reason; a discontinuity changes no state here.
            switch (reason) {
                case Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_AUTO_TRANSITION");
                    break;
                case Player.DISCONTINUITY_REASON_INTERNAL:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_INTERNAL");
                    break;
                case Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_SEEK_ADJUSTMENT");
                    break;
                case Player.DISCONTINUITY_REASON_SEEK:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_SEEK");
                    break;
                case Player.DISCONTINUITY_REASON_REMOVE:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_REMOVE");
                    break;
                case Player.DISCONTINUITY_REASON_SKIP:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_SKIP");
                    break;
            }
        }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
            GeneralLog.d(TAG, "Media Item Transition: " + mediaItem + " reason: " + reason);
        }

        @Override
        public void onMetadata(@NonNull Metadata metadata) {
            BasePlayer.this.onMetadata(metadata);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            GeneralLog.d(TAG, "Repeat Mode Changed: " + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            GeneralLog.d(TAG, "Shuffle Mode Enabled Changed: " + shuffleModeEnabled);
        }
    };

    public void setFromDownloaded(boolean fromDownloaded) {
        isFromDownloaded = fromDownloaded;
    }

    public void setOnReleasePlayerListener(OnReleasePlayerListener onReleasePlayerListener) {
        this.onReleasePlayerListener = onReleasePlayerListener;
    }

    public void setOnMetadataChangeListener(OnStreamingMetadataChangeListener onMetadataChangeListener) {
        this.onMetadataChangeListener = onMetadataChangeListener;
    }

    public void setPreLoaded(boolean preLoaded) {
        isPreLoaded = preLoaded;
    }

    public void setSendNewRelicMetric(boolean sendNewRelicMetric) {
        this.sendNewRelicMetric = sendNewRelicMetric;
    }

    /**
     * Receives this player just before and just after its underlying player is released.
     */
    public interface OnReleasePlayerListener {
        boolean canPlay();

        int getErrorPlay(@Nullable MediaInfo mediaInfo);

        void onPreReleasePlayer(BasePlayer basePlayer);

        void onReleasePlayer(BasePlayer basePlayer);
    }

    public interface OnStreamingMetadataChangeListener {
        void onStreamingMetadataChange(BasePlayer basePlayer, String streamingMixtapeId);
    }
}
