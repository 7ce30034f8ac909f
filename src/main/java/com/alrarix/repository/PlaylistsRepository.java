/*
 * Returns a playlist by id: offline, the first downloaded playlist with that id; online, a
 * PlaylistDetailTask queued on RequestMusicManager with the callbacks as listeners.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PlaylistDetailTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.draralor.imk.services.Connectivity;

/** A playlist with its songs: from the server, or offline from the downloads. */
public class PlaylistsRepository {

    private final Context context;

    public PlaylistsRepository(Context context) {
        this.context = context;
    }

    public void getPlaylist(int id, GenericCallback<PlaylistVO> callback, ErrorCallback errorCallback) {
        if (Connectivity.isOfflineMode(context)) {
            // Linear search of the downloads; no match gives UserDoesntHavePlaylistException.
            DbInterfaceImpl.getInstance().getDownloadedPlaylists(playlists -> {
                for (PlaylistVO playlist : playlists) {
                    if (playlist.getId() == id) {
                        callback.onSuccess(playlist);
                        return;
                    }
                }
                errorCallback.onError(new UserDoesntHavePlaylistException());
            });
            // Returning here keeps offline mode from also queueing a request.
            return;
        }
        PlaylistDetailTask task = new PlaylistDetailTask(context, id);
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }
}
