/*
 * Drives playback on a Cast receiver through a CastPlayer instead of a local ExoPlayer.
 * getExoPlayerInstance turns a MediaInfo into Cast metadata and custom data through the
 * CastInfoProvider, then resets the cast player. It hands the new item to loadItemWithDelay, which
 * applies it on the UI thread after a delay unless a newer item has replaced it. The identifier
 * stored in the custom data lets onPlayerStateChanged tell whether the receiver's idle state
 * belongs to the current item, and report it as ended. onReady moves a DJ radio item to its live
 * position once per loaded item, and release cancels any pending load.
 */
package com.alrarix.playermanager.player;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.utils.BackgroundUtil;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.images.WebImage;

import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In order to integrate it, its necessary that you have to define your own CastOptionsProvider
 * and register it on your xml:
 * <meta-data
 * android:name="com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME"
 * android:value="YOUR_PROVIDER_FULL_PATH" />
 * <p>
 * On your CastOptionsProvider should be define your App ID where you define the name and design
 * of your cast reproducer.
 */
public class CustomCastPlayer extends BasePlayer {

    /**
     * Custom-data key under which the provider's JSON description of the item is stored.
     */
    private static final String KEY_MEDIA_ITEM = "mediaItem";

    /**
     * Custom-data key holding the item's "id_title" string, e.g. id 42 and title "Intro" give
     * "42_Intro"; isCastPlayerPlayingCurrentMediaInfo compares against it.
     */
    private static final String CUSTOM_IDENTIFIER = "custom_identifier";

    private final CastPlayer castPlayer;
    private final CastInfoProvider castInfoProvider;
    /**
     * Position passed to castPlayer.setMediaItem when a delayed load fires; it is read when the
     * timer fires, so a value set during the delay still applies.
     */
    private long startingPosition;
    /**
     * Cleared for each new item in getExoPlayerInstance and set by onReady after the first live
     * seek, so a DJ item seeks only once.
     */
    private boolean isDjPositionSet;
    /**
     * Static, so it is shared by every instance; a timer loads its item only if that item is still
     * the one stored here.
     */
    private static MediaItem pendingMediaItem;
    private TimerTask loadTimerTask;
    private Timer loadTimer;
    /**
     * Position from the latest onProgress callback.
     */
    private long lastKnownPosition;

    public CustomCastPlayer(Context mContext, ConfigPlayer configPlayer,
                          PlaybackStateListener playbackStateListener, CastPlayer castPlayer,
                          CastInfoProvider castInfoProvider) {
        super(mContext, configPlayer, playbackStateListener);
        this.castPlayer = castPlayer;
        this.castInfoProvider = castInfoProvider;
    }

    /**
     * Walks from the shared CastContext down to the receiver's current media custom data. Any null
     * link in the chain throws, and every caller catches and ignores that.
     */
    private JSONObject getCastCurrentCustomData() throws Exception {
        return CastContext.getSharedInstance(mContext)
                .getSessionManager()
                .getCurrentCastSession()
                .getRemoteMediaClient()
                .getMediaInfo()
                .getCustomData();
    }

    /**
     * Try to compare IdentifierKey from customData contained into Cast to know if it is playing
     * this same song.
     *
     * @return true if it is already playing this song.
     */
    private boolean isCastPlayerPlayingCurrentMediaInfo() {
        String identifierKey = null;

        //this try/catch is needed because when cast isn't playing anything,
        // getMediaInfo.getCustomData() return null and next time it try to
        // access to getMediaInfo().getCustomData().getString thrown an error
        try {
            identifierKey = getCastCurrentCustomData().getString(CUSTOM_IDENTIFIER);
        } catch (Exception ignored) {
        }

        // Matches only when there is a current item and its "id_title" equals the receiver's
        // identifier; a missing identifier stays null, which never matches.
        return getCurrentInfo() != null
                && (getCurrentInfo().getId() + "_" + getCurrentInfo().getTitle()).equals(identifierKey);
    }

    private void loadItemWithDelay(MediaItem mediaItem, long millis) {
        // Stored before scheduling, so an earlier timer that still fires sees a different item and
        // skips its load.
        pendingMediaItem = mediaItem;
        // Cancels the previous task and its timer, so rapid calls load only the latest item.
        if (loadTimerTask != null) {
            loadTimerTask.cancel();
            loadTimer.cancel();
        }
        final Timer timer = new Timer();
        loadTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Posts the load to the UI thread instead of running it on the timer's background
                // thread.
                BackgroundUtil.runOnUiThread(() -> {
                    // This identity check covers a task that was already running when it was
                    // cancelled.
                    if (pendingMediaItem == mediaItem) {
                        castPlayer.setMediaItem(mediaItem, startingPosition);
                    }
                });
                // Its thread ends with its one task.
                timer.cancel();
            }
        };

        // Each call creates a new Timer, cancelled with its task.
        loadTimer = timer;
        timer.schedule(loadTimerTask, millis);
    }

    /**
     * Builds the cast MediaInfo object for the given item and loads it into the cast player
     * after a short delay.
     *
     * @param mediaInfo    current item to reproduce
     * @param playWhenReady true if you want it to reproduce this item when is ready, false other case
     * @return the cast player instance
     */
    @Override
    public Player getExoPlayerInstance(MediaInfo mediaInfo, boolean playWhenReady) {
        // The provider chooses the metadata type; the subtitle fills both the subtitle and the
        // album-artist fields.
        MediaMetadata movieMetadata = new MediaMetadata(castInfoProvider.getMetadataType(mediaInfo));

        movieMetadata.putString(MediaMetadata.KEY_TITLE, mediaInfo.getTitle());
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mediaInfo.getSubtitle());
        movieMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, mediaInfo.getSubtitle());
        movieMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE, mediaInfo.getAlbum());
        // A bad or null cover URL is logged, and the item is sent without an image.
        try {
            movieMetadata.addImage(new WebImage(Uri.parse(castInfoProvider.getCoverUrl(mediaInfo))));
        } catch (Exception ex) {
            GeneralLog.e(TAG, ex);
        }
        String streamingUrl = castInfoProvider.getStreamingUrl(mediaInfo);

        JSONObject customData = castInfoProvider.getCustomData(mediaInfo);
        // The identifier and the provider's item JSON go into the provider's own custom data
        // object; a JSON failure is logged and the load continues without them.
        try {
            customData.put(CUSTOM_IDENTIFIER, mediaInfo.getId() + "_" + mediaInfo.getTitle());
            customData.put(KEY_MEDIA_ITEM,
                    castInfoProvider.getMediaItem(mediaInfo, streamingUrl));
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        // The stream duration is set to 0, and the content URL may still be null here; the
        // provider decides the stream type and the MIME type.
        com.google.android.gms.cast.MediaInfo androidCastMediaInfo =
                new com.google.android.gms.cast.MediaInfo.Builder(castInfoProvider.getContentId(mediaInfo))
                        .setStreamType(castInfoProvider.getStreamType(mediaInfo))
                        .setContentType(castInfoProvider.getMimeType(mediaInfo))
                        .setCustomData(customData)
                        .setMetadata(movieMetadata)
                        .setStreamDuration(0)
                        .setContentUrl(streamingUrl)
                        .build();

        GeneralLog.d(TAG, "CustomData: " + customData.toString());
        GeneralLog.d(TAG, "Streaming URL :" + streamingUrl);

        MediaQueueItem castMediaQueueItem = new MediaQueueItem.Builder(androidCastMediaInfo).build();
        // A DJ radio item is moved to its live position once it is ready, each item anew.
        isDjPositionSet = false;
        // Stops and empties the cast player, so nothing from the previous item stays queued while
        // the delayed load is pending.
        castPlayer.stop(false);
        castPlayer.clearMediaItems();

        // Removes the identifier from the receiver's current custom data; any failure, such as
        // having no session or no media loaded, is ignored.
        try {
            getCastCurrentCustomData().remove(CUSTOM_IDENTIFIER);
        } catch (Exception ignored) {
        }

        // A null URL becomes an empty string so the MediaItem always gets a URI; the Cast queue
        // item travels in its tag.
        if (streamingUrl == null) {
            streamingUrl = "";
        }
        MediaItem mediaItem =
                new MediaItem.Builder()
                        .setUri(streamingUrl)
                        .setTag(castMediaQueueItem)
                        .build();
        // Set before the delayed load, so the play-when-ready choice is already in place when the
        // item arrives.
        castPlayer.setPlayWhenReady(playWhenReady);
        // Loads after 300 ms, so the returned player holds no item until then.
        loadItemWithDelay(mediaItem, 300);

        return castPlayer;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int currentState) {
        // Only an idle state for the item this player loaded is examined; any other state passes
        // through unchanged.
        if (currentState == Player.STATE_IDLE && isCastPlayerPlayingCurrentMediaInfo()) {
            final SessionManager sessionManager = CastContext.getSharedInstance(mContext).getSessionManager();

            // An idle reason of error or finished on the receiver is reported as STATE_ENDED, so
            // listeners treat a failed or completed cast item as ended.
            if (sessionManager != null
                    && sessionManager.getCurrentCastSession() != null
                    && sessionManager.getCurrentCastSession().getRemoteMediaClient() != null
                    && (sessionManager.getCurrentCastSession().getRemoteMediaClient().getIdleReason() == MediaStatus.IDLE_REASON_ERROR
                    || sessionManager.getCurrentCastSession().getRemoteMediaClient().getIdleReason() == MediaStatus.IDLE_REASON_FINISHED)) {
                currentState = Player.STATE_ENDED;
            }
        }

        super.onPlayerStateChanged(playWhenReady, currentState);
    }

    public long getStartingPosition() {
        return startingPosition;
    }

    public void setStartingPosition(long startingPosition) {
        this.startingPosition = startingPosition;
    }

    @Override
    public void onProgress(long duration, long currentPosition, long totalPlayTime) {
        super.onProgress(duration, currentPosition, totalPlayTime);
        lastKnownPosition = currentPosition;
    }

    @Override
    public void onReady() {
        super.onReady();
        //set current playing radio live position (media type 2 is a DJ radio)
        if (!isDjPositionSet && getCurrentInfo() != null
                && getCurrentInfo().getMediaType() == MediaInfo.TYPE_DJ) {
            // For a DJ item, seeks to the part of the duration equal to the minute of the hour: at
            // minute 15 with a duration of 3600000 the fraction is 0.25, so the seek goes to
            // 900000.
            Calendar calendar = Calendar.getInstance();
            double hourFraction = ((double) calendar.get(Calendar.MINUTE) / 60);
            seekTo(Math.round(getDuration() * hourFraction));
            isDjPositionSet = true;
        }
    }

    @Override
    public boolean hasMedia() {
        // Reports media only once the cast player holds an item, which happens after the delayed
        // load.
        return castPlayer.getCurrentMediaItem() != null;
    }

    @Override

    public void release() {
        stop();
        // Cancelling here keeps a pending load from setting an item after release; the listener is
        // then removed from the cast player.
        if (loadTimerTask != null) {
            loadTimerTask.cancel();
            loadTimer.cancel();
        }
        onRelease();
        castPlayer.removeListener(getListener());
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String url) throws UnsupportedDrmException {
        // No local renderers or media sources are built for casting, so both of these return null.
        return null;
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo mediaInfo) throws MalformedURLException {
        return null;
    }

    public boolean isPlayWhenReady() { return castPlayer.getPlayWhenReady(); }

    public long getLastKnownPosition() { return lastKnownPosition; }

    /**
     * Supplies the app-specific casting details: the receiver app id, the URLs, the types, and the
     * custom data object to which getExoPlayerInstance adds its own keys.
     */
    public interface CastInfoProvider {
        String getAppId(@NonNull Context context);

        String getStreamingUrl(MediaInfo mediaInfo);

        String getMimeType(MediaInfo mediaInfo);

        String getCoverUrl(MediaInfo mediaInfo);

        String getContentId(MediaInfo mediaInfo);

        int getStreamType(MediaInfo mediaInfo);

        JSONObject getCustomData(MediaInfo mediaInfo);

        int getMetadataType(MediaInfo mediaInfo);

        JSONObject getMediaItem(MediaInfo mediaInfo, String streamingUrl);
    }
}
