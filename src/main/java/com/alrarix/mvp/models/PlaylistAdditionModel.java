/*
 * Holds the item, its type and id, that the add-to-playlist and new-playlist dialogs work on, and
 * sends their requests through RequestMusicManager, answering through the passed callbacks. Adding
 * and creating share edit, which sends a PlaylistEditTask with an action and a JSON body.
 * Membership checks read a playlist's tracks. Analytics go through the app's singleton component,
 * and error texts through ApaMetaDataRepository.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AddToNewPlaylistDialogMVP;
import com.alrarix.interfaces.mvp.AddToPlaylistDialogMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PlaylistDetailTask;
import com.alrarix.managers.request.tasks.PlaylistEditTask;
import com.alrarix.managers.request.tasks.PlaylistsPageTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC;
import com.fenrofen.data.ApaMetaDataRepository;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * An item (a song, or an album: type) to add to one of the user's playlists or to a new one, and
 * what the two dialogs ask the server for it.
 */
public class PlaylistAdditionModel extends BaseModel implements AddToPlaylistDialogMVP.Model, AddToNewPlaylistDialogMVP.Model {

    /**
     * Any type other than TYPE_ALBUM is treated as a track in existsInPlaylist and addToPlaylist.
     */
    public static final int TYPE_TRACK = 1;
    public static final int TYPE_ALBUM = 2;

    private final Context context;
    private final int type;
    private final String id;
    /** The item comes as its id alone, without its songs. */
    private final boolean justId;

    public PlaylistAdditionModel(Context context, int type, String id, boolean justId) {
        super(context);
        this.context = context;
        this.type = type;
        this.id = id;
        this.justId = justId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean getJustId() {
        return justId;
    }

    /** The user's playlists: page of them, from the since-th on. */
    @Override
    public void requestUserPlaylists(int page, int since, String userId, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback) {
        // The task's result is unwrapped to its list of playlists, and failures go to
        // errorCallback unchanged.
        PlaylistsPageTask task = new PlaylistsPageTask(context, "user", userId, since, page);
        task.setOnRequestSuccess(result -> callback.onSuccess(result.getPlaylistVOList()));
        task.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    /** Whether the playlist holds the song, or a song of the album. */
    @Override
    public void existsInPlaylist(String playlistId, GenericCallback<Boolean> callback, ErrorCallback errorCallback) {
        // Integer.parseInt throws NumberFormatException on a non-numeric id here, before any
        // request is made and outside errorCallback.
        PlaylistDetailTask task = new PlaylistDetailTask(context, Integer.parseInt(playlistId));
        task.setOnRequestSuccess(playlist -> {
            boolean exists = false;
            // Scans every track without stopping at a match. An album id "55" checked against
            // tracks of albums "12" and "55" gives true, and an empty playlist gives false.
            for (TrackVO track : playlist.getTrackList()) exists |= id.equals(type == TYPE_ALBUM ? track.getAlbumId() : track.getId());
            callback.onSuccess(exists);
        });
        task.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void addToPlaylist(String playlistId, GenericCallback<JSONObject> callback, ErrorCallback errorCallback) {
        try {
            // The body names the playlist and, under "album" or "phonogram", the item id. A
            // JSONException from put reaches errorCallback instead of being thrown.
            edit("add", new JSONObject().put("playlist", playlistId).put(type == TYPE_ALBUM ? "album" : "phonogram", id), callback, errorCallback);
        } catch (JSONException e) {
            errorCallback.onError(e);
        }
    }

    @Override
    public void requestAddToPlaylist(String playlistId, GenericCallback<JSONObject> callback, ErrorCallback errorCallback) {
        // Sends the same request as addToPlaylist; the two names answer different dialog
        // interfaces.
        addToPlaylist(playlistId, callback, errorCallback);
    }

    @Override
    public void requestPlaylistCreation(String name, GenericCallback<String> callback, ErrorCallback errorCallback) {
        try {
            // The new playlist's id is read with optString, so a reply without "id" gives "" to
            // the callback.
            edit("create", new JSONObject().put("title", name), created -> callback.onSuccess(created.optString("id")), errorCallback);
        } catch (JSONException e) {
            errorCallback.onError(e);
        }
    }

    /**
     * Shared by add and create: each call makes one task and forwards its success and failure to
     * the callbacks as they are.
     */
    private void edit(String action, JSONObject body, GenericCallback<JSONObject> callback, ErrorCallback errorCallback) {
        PlaylistEditTask task = new PlaylistEditTask(context, action, body);
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendCreatePlaylistAnalytic(String playlistId) {
        // The analytic use case is taken from the app's singleton component for this context.
        DaggerMyApplication_HiltComponents_SingletonC.of(context).playlistDialogAnalyticUseCase().sendCreatePlaylist(playlistId);
    }

    @Override
    public void sendEventSuccessAddToList() {
        DaggerMyApplication_HiltComponents_SingletonC.of(context).playlistDialogAnalyticUseCase().sendAddToPlaylist();
    }

    @Override
    public String getErrorMessage(Throwable error) {
        // A new repository is made on each call to turn the error into a text.
        return new ApaMetaDataRepository().getErrorText(error);
    }
}
