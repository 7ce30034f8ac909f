/*
 * Connects a MediaBrowserCompat to MusicService in onStart. When the connection comes up, it
 * builds a MediaControllerCompat from the service's session token, stores it and passes it to the
 * overridable onConnected hook. onStop disconnects and drops both. Callers pair onStart with
 * onStop, and must expect getMediaController to return null before the connection arrives, after a
 * failed connection, or after stopping.
 */
package com.alrarix.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;

/**
 * The screens' connection to the app's media service (MusicService): once connected, its media
 * controller takes the commands that the service understands.
 */
public class MediaBrowserHelper {

    private final Context context;
    private MediaBrowserCompat mediaBrowser;
    @Nullable
    private MediaControllerCompat mediaController;

    public MediaBrowserHelper(Context context) {
        this.context = context;
    }

    public void onStart() {
        // Repeated onStart calls without an onStop open one connection, not several.
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class),
                    new MediaBrowserCompat.ConnectionCallback() {
                        @Override
                        public void onConnected() {
                            try {
                                mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
                                MediaBrowserHelper.this.onConnected(mediaController);
                            } catch (RemoteException e) {
                                GeneralLog.e("MediaBrowserHelper", "media service gone", e);
                            }
                        }

                        @Override
                        public void onConnectionFailed() {
                            GeneralLog.e("MediaBrowserHelper", "media service not connected");
                        }
                    }, null);
            mediaBrowser.connect();
        }
    }

    public void onStop() {
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
        // The controller is cleared even if the connection never came up, so a controller from an
        // earlier connection is never reused.
        mediaController = null;
    }

    @Nullable
    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    /**
     * Called from the connection callback with the new controller. The default does nothing;
     * subclasses override it to send commands as soon as they are connected.
     */
    protected void onConnected(MediaControllerCompat mediaController) {
    }
}
