/*
 * Holds the current item list (Controls) and a single BasePlayer: each play or prepare method sets
 * the controls, stores the item in PlayerStateDao, then load() releases the previous player,
 * checks the offline and Wi-Fi rules, fetches a signed URL for plain songs that need one and
 * creates the player that fits the item. Players report back through the PlaybackStateListener
 * methods, which update duration and position, send analytics, repeat the single-play check and
 * move to the next item at the end. Every change reaches the screens as PlayerCallbackFlow events
 * through emit. The streamingUrls map is shared with the players and the cast info provider.
 */
package com.alrarix.managers.player;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.dmca.DmcaRulesProvider;
import com.alrarix.events.AtSixFreeSongsEvent;
import com.alrarix.events.DmcaNotAvailableEvent;
import com.alrarix.events.SinglePlayEvent;
import com.alrarix.managers.request.tasks.SinglePlayTask;
import com.alrarix.utils.DeviceUtil;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.alrarix.events.SnackBarWarningEvent;
import com.alrarix.models.exceptions.PhonogramTakedownException;
import com.alrarix.models.Event;
import com.alrarix.models.util.EpisodeDownload;
import com.alrarix.models.util.MusicMetricsBuilder;
import com.alrarix.playermanager.utils.UrlUtils;
import com.draralor.imk.analitcs.PlayerAnalitycs;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CanNotDownloadEvent;
import com.draralor.imk.events.EndedCacheEvent;
import com.draralor.imk.events.RadioMetadataChange;
import com.draralor.imk.events.RadioPredictiveDialog;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;
import com.fenrofen.entity.player.PlayerCallbackFlow;
import com.google.android.exoplayer2.PlaybackException;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.StreamingUrlTask;
import com.alrarix.models.ConnectedDevice;
import com.alrarix.models.DjSong;
import com.alrarix.models.Episode;
import com.alrarix.models.MediaItemVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.controls.Controls;
import com.alrarix.playermanager.controls.PlaylistControls;
import com.alrarix.playermanager.controls.PodcastControls;
import com.alrarix.playermanager.controls.SingleMediaControls;
import com.alrarix.playermanager.db.PlayerStatus;
import com.alrarix.playermanager.db.dao.CurrentPlaylistFileDao;
import com.alrarix.playermanager.db.dao.PlayerStateDao;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.player.BasePlayer;
import com.alrarix.playermanager.player.CustomCastPlayer;
import com.alrarix.playermanager.player.DASHPlayer;
import com.alrarix.playermanager.player.DjPlayer;
import com.alrarix.playermanager.player.MP3Player;
import com.alrarix.playermanager.player.PlaybackStateListener;
import com.alrarix.playermanager.player.StreamingPlayer;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.TransferCallback;
import com.draralor.imk.application.MyApplication;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStats;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.gms.cast.framework.CastContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's player: holds what is playing (its controls), picks and creates the player for each
 * item (MP3 or DASH songs, radios, DJ mixes, podcast episodes), and keeps what it played so that it
 * comes back to it.
 */
public class PlayerMusicManager implements PlaybackStateListener, BasePlayer.OnReleasePlayerListener, TransferCallback, PlayerMusicManagerUseCase {

    private static final String TAG = "PlayerMusicManager";
    /**
     * The states players report to onPlaybackStateChange, compared against these values.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ENDED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    /** Why playback stopped: the errorId of PlayerCallbackFlow.PauseByException. */
    public static final int ERROR_LIMIT_SKIPS = 1;
    /**
     * ERROR_LIMIT_SKIPS and ERROR_LAST_SONG come from skipNext, ERROR_NOT_AVAILABLE from onError,
     * and ERROR_CONFIG_WIFI from load.
     */
    public static final int ERROR_NOT_AVAILABLE = 2;
    public static final int ERROR_LAST_SONG = 3;
    public static final int ERROR_CONFIG_WIFI = 4;
    /** The controlType of PlayerCallbackFlow.MediaChange. */
    public static final int CONTROL_PLAYLIST = 0;
    public static final int CONTROL_SINGLE = 1;
    public static final int CONTROL_PODCAST = 2;

    /**
     * Public and nullable: killInstance sets it to null and the next getInstance builds a new
     * manager.
     */
    @Nullable
    public static PlayerMusicManager ourInstance;

    /** Told of what the player does, as PlayerCallbackFlow events, on the main thread. */
    public interface PlayerCallbackListener {
        void onPlayerCallback(PlayerCallbackFlow event);
    }

    private final Context context;
    /**
     * Built once from the CDN's DASH manifest path and the API's DRM licence path, and handed to
     * every player that createPlayer makes.
     */
    private final ConfigPlayer configPlayer;
    private final PlayerStateDao stateDao = new PlayerStateDao();
    /**
     * Maps an item's own streaming URL to the signed URL the server gave; load fetches one only
     * when the key is missing, and nothing here removes entries.
     */
    private final Map<String, String> streamingUrls = new HashMap<>();
    /**
     * At most one player at a time: load and release release the old one before dropping it.
     */
    private BasePlayer player;
    private Controls controls;
    private int playbackState = STATE_NONE;
    private long duration;
    private long position;
    /**
     * Cleared whenever new controls are set and by setSetupNewValue.
     */
    private Exception lastError;
    private boolean playingAd;
    private boolean downloadServicesStarted;
    /**
     * A status waiting for a player; applyPendingStatus uses it once and clears it.
     */
    private PlayerStatus pendingStatus;
    /**
     * Counts songs started with play by preview users; it is never reset here, so the six-songs
     * event is posted once per manager.
     */
    private int freeSongsPlayed;
    /**
     * The player's elapsed time at the last single-play check; starting at 0 puts the first check
     * at 30 seconds.
     */
    private long lastSinglePlayCheck;
    /**
     * Set by setSetupNewValue and read once by the next play().
     */
    private boolean claimOnNextPlay;
    private final List<PlayerCallbackListener> callbackListeners = new ArrayList<>();
    private DmcaRulesProvider dmcaRulesProvider;
    /**
     * Times in milliseconds of the skips counted in the past hour; skipNext drops older ones.
     */
    private final List<Long> skips = new ArrayList<>();
    /**
     * Kept only; nothing here reads it yet.
     */
    private boolean crossFade;
    private boolean autoplay;
    private final PlayerAnalitycs analytics;
    /** Whether the loaded item's start, and a song's first 30 seconds, were reported. */
    private boolean startReported;
    private boolean progressReported;

    private PlayerMusicManager(Context context) {
        this.context = context;
        // The endpoints are read once, here, when the manager is built.
        configPlayer = new ConfigPlayer(RequestMusicManager.getCDNEndPoint() + "dash/manifest",
                RequestMusicManager.getApiEndPoint() + "drm/license", false);
        analytics = new PlayerAnalitycs(context);
    }

    public static synchronized PlayerMusicManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new PlayerMusicManager(MyApplication.getAppContext());
        }
        return ourInstance;
    }

    /** Stops everything and forgets the instance. */
    public static synchronized void killInstance() {
        if (ourInstance != null) {
            ourInstance.release();
            ourInstance = null;
        }
    }

    public void addCallbackListener(PlayerCallbackListener listener) {
        callbackListeners.add(listener);
    }

    public void removeCallbackListener(PlayerCallbackListener listener) {
        callbackListeners.remove(listener);
    }

    private void emit(PlayerCallbackFlow event) {
        // Iterates a copy, so a listener may add or remove listeners while it is called.
        for (PlayerCallbackListener listener : new ArrayList<>(callbackListeners)) listener.onPlayerCallback(event);
    }

    /** The rules of the user's plan: how many skips an hour (free users). */
    public void setDmcaRulesProvider(DmcaRulesProvider dmcaRulesProvider) {
        this.dmcaRulesProvider = dmcaRulesProvider;
    }

    public void setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
    }

    /** The user's autoplay setting (off for free plans); kept for the player, which does not act on it yet. */
    public void changeStatusAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    // ------------------------------------------------------------------ what to play

    public void playPlaylist(PlaylistVO playlist) {
        setControls(new PlaylistControls(playlist));
        // The playlist is written to its file so the playlist and its position can be restored
        // later.
        new CurrentPlaylistFileDao(context).save(playlist);
        playNew();
    }

    /** Loads the playlist without playing it; null releases the player. */
    public void preparePlaylist(@Nullable PlaylistVO playlist) {
        if (playlist == null) {
            // Null means nothing to show, so the player and controls are dropped.
            release();
            return;
        }
        setControls(new PlaylistControls(playlist));
        new CurrentPlaylistFileDao(context).save(playlist);
        load(false);
    }

    public void playRadio(Radio radio) {
        // Preview users are shown the dialog, but the radio still plays.
        if (MySubscription.isPreview(context)) BusProvider.getInstance().post(new RadioPredictiveDialog());
        setSingle(radio, PlayerStateDao.LAST_RADIO);
        playNew();
    }

    public void prepareRadio(Radio radio) {
        setSingle(radio, PlayerStateDao.LAST_RADIO);
        load(false);
    }

    public void playDjSong(DjSong djSong) {
        setSingle(djSong, PlayerStateDao.LAST_DJ_SONG);
        playNew();
    }

    public void prepareDjSong(DjSong djSong) {
        setSingle(djSong, PlayerStateDao.LAST_DJ_SONG);
        load(false);
    }

    /** Plays the podcast from its episode at index. */
    public void playPodcast(Podcast podcast, int index) {
        setControls(new PodcastControls(podcast, index));
        // The podcast is stored whole so getLastPodcastFromDB can rebuild it.
        stateDao.put(PlayerStateDao.LAST_PODCAST, podcast.toJson());
        playNew();
    }

    public void preparePodcast(Podcast podcast) {
        // Preparing always starts from the first episode.
        setControls(new PodcastControls(podcast, 0));
        stateDao.put(PlayerStateDao.LAST_PODCAST, podcast.toJson());
        load(false);
    }

    private void setSingle(MediaItemVO media, String key) {
        setControls(new SingleMediaControls(media));
        // The key picks which last-played slot the item fills: radio or DJ mix.
        stateDao.put(key, media.toJson());
    }

    private void setControls(Controls newControls) {
        // Only the item list changes here; the player stays until load replaces it.
        controls = newControls;
        lastError = null;
    }

    /** New content starts from its beginning: the stored status is dropped. */
    private void playNew() {
        // Without this, applyPendingStatus or a later restore would seek the new item to the old
        // item's position.
        stateDao.put(PlayerStateDao.STATUS, null);
        load(true);
    }

    // ------------------------------------------------------------------ controls

    /** Resumes where this device still holds the account's playback (or takes it, after setSetupNewValue). */
    public void play() {
        if (player != null && player.hasMedia()) {
            BasePlayer current = player;
            // With claimOnNextPlay set, the request claims playback and playing goes on whatever
            // the answer; otherwise it goes on only if the server says this device still holds it.
            singlePlay(claimOnNextPlay, () -> {
                // The player may have been replaced while the request ran; only the player that
                // was current when play was pressed is started.
                if (player == current) current.play();
            });
            // Cleared as soon as the request is queued, so only one play claims playback.
            claimOnNextPlay = false;
        } else {
            // Without a loaded item the player is rebuilt from the controls; with no controls load
            // does nothing.
            load(true);
        }
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void stop() {
        if (player != null) player.stop();
    }

    public void seekTo(long positionMs) {
        if (player != null) player.seekTo(positionMs);
    }

    /** The user's skip: within the skips an hour that the plan allows; at the end, the last-song notice. */
    public boolean skipNext() {
        long now = System.currentTimeMillis();
        // Skips older than one hour (3,600,000 ms) no longer count.
        skips.removeIf(at -> now - at > 3_600_000L);
        // With no rules provider the limit is -1, meaning unlimited; a limit of 0 blocks every
        // skip.
        int allowed = dmcaRulesProvider == null ? -1 : dmcaRulesProvider.getSkipsPerHour();
        if (allowed >= 0 && skips.size() >= allowed) {
            emit(new PlayerCallbackFlow.PauseByException(ERROR_LIMIT_SKIPS, getPlaylist()));
            return false;
        }
        // A skip at the end of the list is not counted against the limit.
        if (!next()) {
            emit(new PlayerCallbackFlow.PauseByException(ERROR_LAST_SONG, getPlaylist()));
            return false;
        }
        if (allowed >= 0) {
            skips.add(now);
            int left = allowed - skips.size();
            // With a limit of 6: a skip that brings the count to 5 leaves 1 and posts the warning
            // with true; the one that brings it to 6 leaves 0 and posts it with false.
            if (left <= 1) BusProvider.getInstance().post(new SnackBarWarningEvent(left == 1));
        }
        return true;
    }

    public boolean next() {
        // controls.next() is false at the end of the list, and nothing changes then.
        if (controls == null || !controls.next()) return false;
        // The stored status is cleared so the new item starts at 0.
        stateDao.put(PlayerStateDao.STATUS, null);
        savePlaylistPosition();
        load(true);
        return true;
    }

    public boolean previous() {
        if (controls == null || !controls.previous()) return false;
        stateDao.put(PlayerStateDao.STATUS, null);
        savePlaylistPosition();
        load(true);
        return true;
    }

    private void savePlaylistPosition() {
        if (controls instanceof PlaylistControls) {
            new CurrentPlaylistFileDao(context).save(((PlaylistControls) controls).getPlaylist());
        }
    }

    public void release() {
        // The status is saved first because saveStatus does nothing once the player is gone.
        saveStatus();
        if (player != null) player.release();
        player = null;
        // With no controls, a later play() has nothing to load until new content is set.
        controls = null;
        playbackState = STATE_NONE;
        emit(PlayerCallbackFlow.Release.INSTANCE);
    }

    /** The home screen is closing for good: nothing may hold on to it. */
    public void killActivity() {
        // Listeners are dropped so the closed screen is no longer called.
        callbackListeners.clear();
    }

    /** The user chose to play here: the next play takes playback over from another device of the account. */
    public void setSetupNewValue() {
        lastError = null;
        claimOnNextPlay = true;
    }

    /**
     * Single play: starting to play claims the account's playback for this device; while playing, the
     * server is asked every half minute whether this device still holds it. When another device took
     * it, playback pauses and the screen is told (SinglePlayEvent).
     */
    private void singlePlay(boolean setup) {
        singlePlay(setup, null);
    }

    /** thenHere runs when this device holds playback. */
    private void singlePlay(boolean setup, Runnable thenHere) {
        // Signed-out users play without asking the server.
        if (!LoginRegisterReq.isLogged(context)) {
            if (thenHere != null) thenHere.run();
            return;
        }
        SinglePlayTask task = new SinglePlayTask(context, setup, DeviceUtil.getDeviceId(context));
        task.setOnRequestSuccess(answer -> {
            // A claim goes on whatever the answer; a check goes on unless playing_here is false,
            // and a missing field counts as true.
            if (setup || answer.optBoolean("playing_here", true)) {
                if (thenHere != null) thenHere.run();
            } else {
                pause();
                BusProvider.getInstance().post(new SinglePlayEvent(answer.optString("message"), android.R.drawable.ic_media_pause));
            }
        });
        // On a failed request only a log line is written and thenHere does not run, so a play()
        // waiting on it does not start.
        task.setOnRequestFailed(error -> GeneralLog.e(TAG, "single play not checked", error));
        RequestMusicManager.getInstance().addRequest(task);
    }

    public void setPlaybackSpeed(float speed) {
        if (player != null) player.setPlaybackSpeed(speed);
    }


    // ------------------------------------------------------------------ what is playing

    @Nullable
    public Controls getControls() {
        return controls;
    }

    @Nullable
    public PlaylistVO getPlaylist() {
        return controls instanceof PlaylistControls ? ((PlaylistControls) controls).getPlaylist() : null;
    }

    @Nullable
    public MediaInfo getCurrentMediaInfo() {
        return controls == null ? null : controls.getCurrent();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getDuration() {
        return duration;
    }

    /** The position last reported by the player, or restored. */
    public long getCurrentPosition() {
        return position;
    }

    /** The error that stopped the current item, or null. */
    @Nullable
    public Exception getLastError() {
        return lastError;
    }

    public boolean isPlayingAd() {
        return playingAd;
    }

    public void setPlayingAd(boolean playingAd) {
        this.playingAd = playingAd;
    }

    public boolean isCastSessionAvailable() {
        // Asks the shared CastContext whether a cast session is open now; createPlayer uses the
        // answer to pick the cast player.
        return CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession() != null;
    }

    /** True while a cast session is being set up; no cast device is found here, so never. */
    public boolean isCastConnecting() {
        return false;
    }

    /** The cast device in use, or null: no cast device is found here. */
    @Nullable
    public ConnectedDevice getCurrentConnectedCastDevice() {
        return null;
    }

    // ------------------------------------------------------------------ what was played

    @Nullable
    public Radio getLastRadioFromDb() {
        JSONObject json = stateDao.get(PlayerStateDao.LAST_RADIO);
        return json == null ? null : new Radio(json);
    }

    @Nullable
    public DjSong getLastDjSongFromDb() {
        JSONObject json = stateDao.get(PlayerStateDao.LAST_DJ_SONG);
        return json == null ? null : new DjSong(json);
    }

    @Nullable
    public Podcast getLastPodcastFromDB() {
        JSONObject json = stateDao.get(PlayerStateDao.LAST_PODCAST);
        return json == null ? null : new Podcast(json);
    }

    /** Keeps only the downloaded tracks of the playlist, in place. */
    public void filterOfflinePlaylist(PlaylistVO playlist, GenericCallback<PlaylistVO> callback) {
        // Only tracks marked downloaded are kept, in their order.
        List<TrackVO> downloaded = new ArrayList<>();
        for (TrackVO track : playlist.getTrackList()) {
            if (track.isDownloaded()) downloaded.add(track);
        }
        playlist.setTrackList(downloaded);
        // The position is clamped into the shorter list: 10 tracks at position 7 with 3 downloaded
        // gives min(7, 2) = 2; no downloaded track gives 0.
        playlist.setPosition(Math.min(playlist.getPosition(), Math.max(0, downloaded.size() - 1)));
        callback.onSuccess(playlist);
    }

    public void loadPlayerStatusFromDb(GenericCallback<PlayerStatus> callback) {
        JSONObject json = stateDao.get(PlayerStateDao.STATUS);
        // Without a stored status, playback starts at 0 at the default speed.
        callback.onSuccess(json == null ? new PlayerStatus(0L, BasePlayer.DEFAULT_PLAYBACK_SPEED) : new PlayerStatus(json));
    }

    /** Goes back to where the player was, once the item is loaded. */
    public void setCurrentPlayerStatus(PlayerStatus status) {
        pendingStatus = status;
        // Before a player exists, load applies the status right after creating one.
        if (player != null) applyPendingStatus();
    }

    private void applyPendingStatus() {
        if (pendingStatus == null) return;
        player.setPlaybackSpeed(pendingStatus.getSpeed());
        // Speed is set before seeking; position is set too, so getCurrentPosition gives the
        // restored value before the first progress report.
        player.seekTo(pendingStatus.getPosition());
        position = pendingStatus.getPosition();
        pendingStatus = null;
    }

    /** Saves where the current item is (on the main thread). */
    public void saveProgress() {
        saveStatus();
    }

    private void saveStatus() {
        // With no player there is no position to save, and the stored status stays as it was.
        if (player == null) return;
        try {
            stateDao.put(PlayerStateDao.STATUS, new PlayerStatus(player.getCurrentPosition(), player.getPlaybackSpeed()).toJson());
            // Episodes also keep their own position, per podcast, beside the player status.
            if (getCurrentMediaInfo() instanceof Episode) saveEpisodeProgress((Episode) getCurrentMediaInfo(), player.getCurrentPosition());
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
    }

    /** Where the user left each episode of a podcast; -1 for an episode heard to its end. */
    private void saveEpisodeProgress(Episode episode, long position) throws JSONException {
        // One JSON object per podcast maps each episode ID to its position;
        // getPodcastDurationProgress reads -1 as heard to the end and gives 0 as the position
        // then.
        String key = PlayerStateDao.PODCAST_PROGRESS + episode.getPodcastId();
        JSONObject progress = stateDao.get(key);
        stateDao.put(key, (progress == null ? new JSONObject() : progress).put(episode.getId(), position));
    }

    // ------------------------------------------------------------------ downloads

    public boolean areDownloadServicesStarted() {
        return downloadServicesStarted;
    }

    public void startDownloadServices() {
        // The flag is set before resuming, whatever the resume then decides.
        downloadServicesStarted = true;
        resumeEnqueuedDownloads();
    }

    public void pauseDownloads() {
        DownloadManagerUtil.getDownloadManager(context).pauseDownloads();
    }

    /** Queued downloads go on, as resumeDownloads tells. */
    public void resumeEnqueuedDownloads() {
        // Only resumes when the download manager has downloads to go on with.
        if (!DownloadManagerUtil.getDownloadManager(context).getCurrentDownloads().isEmpty()) resumeDownloads();
    }

    /**
     * Downloads go on, unless the user allows them on Wi-Fi only and the device is not on it. A download
     * just added is not among the current ones yet, so whoever adds one calls this.
     */
    private void resumeDownloads() {
        // When downloads are limited to Wi-Fi and the device is off Wi-Fi, the screen is told and
        // nothing resumes.
        if (ConfigNetworkHelper.get(context).getDownloadType() == ConfigNetworkHelper.WIFI_ONLY && !ConfigNetworkHelper.isOnWifi(context)) {
            BusProvider.getInstance().post(new CanNotDownloadEvent());
            return;
        }
        DownloadManagerUtil.getDownloadManager(context).resumeDownloads();
    }

    /** Queues the episode on the downloads, with its podcast for the offline player. */
    public void downloadEpisode(EpisodeDownload download) {
        Episode episode = download.getEpisode();
        try {
            // The podcast JSON is copied through its text, so removing its episodes changes only
            // the copy that is stored.
            JSONObject podcast = new JSONObject(download.getPodcast().toJson().toString());
            podcast.remove("episodes");
            // The stored data is {"podcast": ..., "episode": ...} in UTF-8, the podcast without
            // its episode list.
            byte[] data = new JSONObject().put("podcast", podcast).put("episode", episode.toJson()).toString().getBytes(StandardCharsets.UTF_8);
            DownloadManagerUtil.getDownloadManager(context).addDownload(
                    new DownloadRequest.Builder(episode.getId(), UrlUtils.formatURL(episode.getUrlStreaming())).setData(data).build());
            // Called after addDownload because a new download is not among the current ones yet.
            resumeDownloads();
        } catch (JSONException | MalformedURLException e) {
            GeneralLog.e(e);
        }
    }

    /** Queues the songs on the downloads, each from the streaming URL that the server signs for it. */
    @Override
    public void downloadTracks(List<TrackVO> tracks) {
        for (TrackVO track : tracks) {
            // One request per track; each success adds its own download and resumes, so tracks are
            // queued as their URLs arrive, in no fixed order.
            StreamingUrlTask task = new StreamingUrlTask(context, track.getPhonogramId());
            task.setOnRequestSuccess(url -> {
                // The download ID is the track ID, which createPlayer uses to find the stored
                // download of a downloaded song.
                DownloadManagerUtil.getDownloadManager(context).addDownload(new DownloadRequest.Builder(track.getId(), android.net.Uri.parse(url))
                        .setData(("{\"track\":" + track.toJson() + "}").getBytes(StandardCharsets.UTF_8)).build());
                resumeDownloads();
            });
            task.setOnRequestFailed(error -> GeneralLog.e(TAG, "song not downloaded", error));
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    // ------------------------------------------------------------------ players

    /** Creates the player for the current item and loads it; songs first get their streaming URL. */
    private void load(boolean play) {
        MediaInfo media = getCurrentMediaInfo();
        if (media == null) return;
        // The previous player is released before any check, so an item that cannot play leaves no
        // player behind.
        if (player != null) player.release();
        player = null;
        // Both analytics flags restart for the new item.
        startReported = false;
        progressReported = false;
        // Screens hear of the new item even when the checks below stop it from playing.
        emit(new PlayerCallbackFlow.MediaChange(media, controls instanceof PlaylistControls ? CONTROL_PLAYLIST
                : controls instanceof PodcastControls ? CONTROL_PODCAST : CONTROL_SINGLE));
        // Downloaded items play without the network, so the offline and Wi-Fi rules below do not
        // apply to them.
        boolean stored = media instanceof MediaItemVO && ((MediaItemVO) media).isDownloaded();
        if (!stored && Connectivity.isOfflineMode(context)) {
            BusProvider.getInstance().post(new EndedCacheEvent());
            return;
        }
        // The Wi-Fi rule applies only when playing; preparing an item still goes on.
        if (play && !stored && ConfigNetworkHelper.get(context).getListenType() == ConfigNetworkHelper.WIFI_ONLY
                && !ConfigNetworkHelper.isOnWifi(context)) {
            emit(new PlayerCallbackFlow.PauseByException(ERROR_CONFIG_WIFI, getPlaylist()));
            return;
        }
        // Plain songs that are neither DRM nor downloaded need the server's signed URL first; once
        // it is in the map this check passes on the next call.
        if (media instanceof TrackVO && !((TrackVO) media).isDrm() && !((TrackVO) media).isDownloaded()
                && !streamingUrls.containsKey(media.getUrlStreaming())) {
            StreamingUrlTask task = new StreamingUrlTask(context, ((TrackVO) media).getPhonogramId());
            task.setOnRequestSuccess(url -> {
                streamingUrls.put(media.getUrlStreaming(), url);
                // Loads again only if the item is still current; the user may have moved on while
                // the request ran.
                if (getCurrentMediaInfo() == media) load(play);
            });
            // The request's error is wrapped in an Exception when it is not one, so onError stores
            // and logs it.
            task.setOnRequestFailed(error -> onError(error instanceof Exception ? (Exception) error : new Exception(error)));
            RequestMusicManager.getInstance().addRequest(task);
            return;
        }
        // Playing claims the account's playback for this device.
        if (play) singlePlay(true);
        if (play && media instanceof TrackVO) {
            recordPlay((TrackVO) media, Event.START);
            // The event fires on exactly the sixth song a preview user starts; later songs do not
            // fire it again.
            if (MySubscription.isPreview(context) && ++freeSongsPlayed == 6) BusProvider.getInstance().post(new AtSixFreeSongsEvent());
        }
        player = createPlayer(media);
        player.setOnMetadataChangeListener((basePlayer, title) -> BusProvider.getInstance().post(new RadioMetadataChange()));
        player.setOnReleasePlayerListener(this);
        // play starts the item; prepare loads it paused.
        if (play) {
            player.play(media);
        } else {
            player.prepare(media);
        }
        // Runs after play or prepare so the seek applies to the new media.
        applyPendingStatus();
    }

    /** Keeps the play's start or end for the metrics that AllMetricsWorker reports. */
    private void recordPlay(TrackVO track, Event event) {
        try {
            // Plays wait in the stored METRICS object, under a "plays" array, until they are sent.
            JSONObject pending = stateDao.get(PlayerStateDao.METRICS);
            if (pending == null) pending = new JSONObject().put("plays", new JSONArray());
            // The date is in the device's time zone; a completed play records the last duration in
            // whole seconds, for example 215,400 ms as 215.
            pending.getJSONArray("plays").put(new MusicMetricsBuilder()
                    .setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                    .setIdPhonogram(track.getPhonogramId())
                    .setEvent(event)
                    .setOngoing(event == Event.START)
                    .setDuration(event == Event.START ? 0 : (int) (duration / 1000))
                    .setNetType(ConfigNetworkHelper.isOnWifi(context) ? 1 : 0)
                    .setStreamingType(track.isDownloaded() ? 1 : 0)
                    .build().toJson());
            stateDao.put(PlayerStateDao.METRICS, pending);
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
    }

    private BasePlayer createPlayer(MediaInfo media) {
        // An open cast session wins for every media type.
        if (isCastSessionAvailable()) {
            return new CustomCastPlayer(context, configPlayer, this, new CastPlayer(CastContext.getSharedInstance(context)),
                    new MediaCastInfoProvider(streamingUrls));
        }
        switch (media.getMediaType()) {
            case MediaInfo.TYPE_RADIO:
                return new StreamingPlayer(context, configPlayer, this);
            case MediaInfo.TYPE_DJ:
                return new DjPlayer(context, configPlayer, this);
            case MediaInfo.TYPE_PODCAST:
                return new MP3Player(context, configPlayer, this, this);
            default:
                // Songs are the case left: DRM songs go to the DASH player, plain ones to the MP3
                // player.
                TrackVO track = (TrackVO) media;
                if (track.isDrm()) {
                    return new DASHPlayer(context, configPlayer, this, this);
                }
                // The MP3 player looks up signed URLs in the shared map through
                // streamingUrls::get.
                MP3Player mp3Player = new MP3Player(context, configPlayer, this, streamingUrls::get, this);
                if (track.isDownloaded()) {
                    // a downloaded MP3 has no licence: an empty key set marks it as downloaded
                    mp3Player.setOfflineLicenseKeys(new byte[0]);
                    // it plays from the URL it was downloaded from
                    try {
                        // The stored download is found by the track ID it was queued with in
                        // downloadTracks.
                        Download stored = DownloadManagerUtil.getDownloadManager(context).getDownloadIndex().getDownload(track.getId());
                        if (stored != null) mp3Player.setOriginDownloadUri(stored.request.uri.toString());
                    } catch (IOException e) {
                        // If the index cannot be read, the error is logged and the player is still
                        // returned, without the origin URL.
                        GeneralLog.e(e);
                    }
                }
                return mp3Player;
        }
    }

    // ------------------------------------------------------------------ what the players report

    @Override
    public void onProgress(BasePlayer basePlayer, long duration, long progress, long elapsedTime) {
        this.duration = duration;
        this.position = progress;
        emit(new PlayerCallbackFlow.Progress(duration, progress));
        // The 30-second report is sent at most once per loaded song, the first time progress
        // reaches 30,000 ms.
        if (!progressReported && progress >= 30_000L && getCurrentMediaInfo() instanceof TrackVO) {
            progressReported = true;
            analytics.setIs30seconds(true);
            analytics.sendTrack(getPlaylist(), (TrackVO) getCurrentMediaInfo(), duration);
        }
        // Repeats the check every 30 seconds of elapsed time: at 30,000 ms, then 60,000 ms, and so
        // on.
        if (elapsedTime - lastSinglePlayCheck >= 30_000L) {
            lastSinglePlayCheck = elapsedTime;
            // A check, not a claim: if another device took playback, singlePlay pauses here.
            singlePlay(false);
        }
    }

    @Override
    public void onPlaybackStateChange(int state) {
        playbackState = state;
        emit(new PlayerCallbackFlow.PlaybackStateChange(state));
        MediaInfo media = getCurrentMediaInfo();
        // The start is reported once per loaded item; pausing and playing again does not report it
        // again.
        if (state == STATE_PLAYING && !startReported) {
            startReported = true;
            sendStart(media);
        } else if (state == STATE_PAUSED) {
            // Each pause saves the position, so the item resumes there later.
            saveStatus();
        } else if (state == STATE_ENDED) {
            if (media instanceof TrackVO) {
                analytics.sendTrackCompleted(getPlaylist(), (TrackVO) media, duration);
                recordPlay((TrackVO) media, Event.COMPLETE);
            } else if (media instanceof Episode) {
                analytics.sendPodcastComplete((Episode) media, duration);
                try {
                    // -1 marks the episode as heard to its end, replacing its saved position.
                    saveEpisodeProgress((Episode) media, -1);
                } catch (JSONException e) {
                    GeneralLog.e(e);
                }
            }
            // Moves on to the next item; at the end of the list next() does nothing.
            next();
        }
    }

    /** The analytics event of the item that starts playing. */
    private void sendStart(MediaInfo media) {
        if (media instanceof TrackVO) {
            analytics.setIs30seconds(false);
            analytics.sendTrack(getPlaylist(), (TrackVO) media, duration);
        } else if (media instanceof Episode) {
            analytics.sendPodcast((Episode) media, duration);
        } else if (media instanceof Radio) {
            analytics.sendRadio((Radio) media);
        } else if (media instanceof DjSong) {
            analytics.sendDJ((DjSong) media);
        }
    }

    @Override
    public void onError(@Nullable Exception error) {
        GeneralLog.e(TAG, "playback error", error);
        // The error is kept for getLastError until new controls are set or setSetupNewValue runs.
        lastError = error;
        // content the server refuses (taken down, or without a licence) is not available
        if (error instanceof PhonogramTakedownException || (error instanceof PlaybackException
                && ((PlaybackException) error).errorCode >= PlaybackException.ERROR_CODE_DRM_UNSPECIFIED)) {
            BusProvider.getInstance().post(new DmcaNotAvailableEvent());
            emit(new PlayerCallbackFlow.PauseByException(ERROR_NOT_AVAILABLE, getPlaylist()));
        }
    }

    @Override
    public void onDurationChange(long duration) {
        this.duration = duration;
    }

    @Override
    public void onPlaybackSpeedChange(float speed) {
    }

    @Override
    public void onPlaybackStatsListener(AnalyticsListener.EventTime eventTime, PlaybackStats stats) {
    }

    @Override
    public boolean canPlay() {
        // No item is refused here, and getErrorPlay reports no error for any item.
        return true;
    }

    @Override
    public int getErrorPlay(@Nullable MediaInfo mediaInfo) {
        return 0;
    }

    @Override
    public void onPreReleasePlayer(BasePlayer basePlayer) {
    }

    @Override
    public void onReleasePlayer(BasePlayer basePlayer) {
    }

    @Override
    public void onBytesTransferred(String url, long bytes) {
        // Transfers are only logged.
        GeneralLog.d(TAG, bytes + " bytes of " + url);
    }
}
