/*
 * Holds a MediaSessionCompat whose transport callbacks forward play, pause, next and previous to
 * the PlayerMusicManager singleton. Its custom commands, sent by connected controllers, register
 * this service as a player listener, clear the session, or show or hide a media-style
 * notification. Once the service is registered, player events come back through onPlayerCallback,
 * which copies the current media into the session metadata and the player's state and position
 * into the playback state. showNotification reads that metadata, so the notification appears only
 * after some media has been published. Only the app's own package gets a browse root, and the
 * browse tree is empty.
 */
package com.alrarix.service;

import android.app.NotificationChannel;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.draralor.imk.firebase.FirebaseMessagingService;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.player.PlayerCallbackFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's media session: what plays shows in the system's media controls and notification, and
 * their buttons drive the player. Screens send it commands through MediaBrowserHelper.
 */
public class MusicService extends MediaBrowserServiceCompat implements PlayerMusicManager.PlayerCallbackListener {

    private static final String CHANNEL_ID = "player";
    /**
     * This id differs from BubbleService's 7001, so the two notifications never replace each
     * other.
     */
    private static final int NOTIFICATION_ID = 7003;
    /**
     * Created in onCreate and released in onDestroy; every other method assumes it exists.
     */
    private MediaSessionCompat session;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "MusicService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                PlayerMusicManager.getInstance().play();
            }

            @Override
            public void onPause() {
                PlayerMusicManager.getInstance().pause();
            }

            @Override
            public void onSkipToNext() {
                PlayerMusicManager.getInstance().skipNext();
            }

            @Override
            public void onSkipToPrevious() {
                PlayerMusicManager.getInstance().previous();
            }

            // Command names must match these literals exactly; any other command is ignored.
            // Player events reach this service only after "command_update_listener" has been sent.
            @Override
            public void onCommand(String command, Bundle extras, ResultReceiver cb) {
                switch (command) {
                    case "command_update_listener":
                        PlayerMusicManager.getInstance().addCallbackListener(MusicService.this);
                        break;
                    case "command_clear":
                        session.setMetadata(null);
                        // STATE_NONE at position 0 with no actions leaves the system controls with
                        // nothing to play or press. With metadata null, showNotification also does
                        // nothing until new media arrives.
                        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 1f).build());
                        break;
                    case "command_show_notification":
                        showNotification();
                        break;
                    case "command_hide_notification":
                        // Cancels only this service's notification id; the session itself stays
                        // active.
                        NotificationManagerCompat.from(MusicService.this).cancel(NOTIFICATION_ID);
                        break;
                }
            }
        });
        // setSessionToken gives the token to MediaBrowserServiceCompat, which hands it to browsers
        // as they connect; MediaBrowserHelper builds its controller from it.
        session.setActive(true);
        setSessionToken(session.getSessionToken());
    }

    @Override
    public void onPlayerCallback(PlayerCallbackFlow event) {
        // Player events of any other kind are ignored.
        if (event instanceof PlayerCallbackFlow.MediaChange) {
            MediaInfo media = ((PlayerCallbackFlow.MediaChange) event).getMediaInfo();
            // A null media clears the metadata. The subtitle is published as the artist, which
            // showNotification uses as the notification text.
            session.setMetadata(media == null ? null : new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, media.getId())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, media.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, media.getSubtitle())
                    .build());
        } else if (event instanceof PlayerCallbackFlow.PlaybackStateChange) {
            // The position is read from the player at the moment of the event, and speed 1 lets
            // controllers advance the displayed progress from it while the state is playing.
            int state = ((PlayerCallbackFlow.PlaybackStateChange) event).getPlaybackState();
            // the player's states are PlaybackStateCompat's
            session.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    .setState(state, PlayerMusicManager.getInstance().getCurrentPosition(), 1f).build());
        }
    }

    private void showNotification() {
        // Without metadata there is no title, so the notification is skipped rather than shown
        // blank.
        if (session.getController().getMetadata() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(android.app.NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_LOW));
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // When the user has turned notifications off for the app, nothing is posted.
        if (!manager.areNotificationsEnabled()) return;
        try {
            // MediaStyle tied to the session token lets the system draw transport buttons whose
            // presses arrive at this session's callback.
            manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setContentTitle(session.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .setContentText(session.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                    .setContentIntent(FirebaseMessagingService.getPendingIntent(this, null))
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.getSessionToken()))
                    .build());
        } catch (SecurityException e) {
            // no permission to post notifications
        }
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Any other package gets null, which refuses its connection. "root" is the only id handed
        // out.
        return clientPackageName.equals(getPackageName()) ? new BrowserRoot("root", null) : null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Every parent, the root included, answers with an empty list, whatever parentId is.
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        // The listener is removed first, so the player singleton stops calling into this instance
        // before its session is released.
        PlayerMusicManager.getInstance().removeCallbackListener(this);
        session.release();
        super.onDestroy();
    }
}
