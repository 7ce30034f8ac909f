/*
 * Contracts of the add-to-playlist dialog: the model pages the user's playlists and answers
 * through GenericCallback and ErrorCallback, and the presenter reacts to list clicks and to the
 * view's alerts. Adding to an existing playlist involves existsInPlaylist, with a Boolean answer,
 * and addToPlaylist, with a JSONObject answer. showAlreadyExistsAlert and
 * onAlreadyExistsAcceptClick carry a playlist id between view and presenter.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;

import org.json.JSONObject;

import java.util.List;

/** The dialog that adds a song or an album to one of the user's playlists, or to a new one. */
public interface AddToPlaylistDialogMVP {

    interface View {
        void showLoading(boolean loading);
        void addUserPlaylists(List<PlaylistVO> playlists);
        /**
         * Takes the same three values the model exposes through getType, getId and getJustId.
         */
        void showAddToNewPlaylistAlert(int type, String id, boolean justId);
        void dismiss();
        void showAlreadyExistsAlert(String playlistId);
        void showAddedToYourPlaylistAlert();
        void showGenericError();
    }

    interface Model {
        void requestUserPlaylists(int page, int since, String userId, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback);
        String getUserId();
        int getType();
        String getId();
        boolean getJustId();
        void existsInPlaylist(String playlistId, GenericCallback<Boolean> callback, ErrorCallback errorCallback);
        void addToPlaylist(String playlistId, GenericCallback<JSONObject> callback, ErrorCallback errorCallback);
        void sendEventSuccessAddToList();
    }

    interface Presenter {
        void loadPlaylist(int page, int since);
        void onAddToNewPlaylistClick();
        void onItemClick(PlaylistVO item, List<PlaylistVO> data, int position);
        void onAlreadyExistsAcceptClick(String id);
        void onCancelClick();
        void onDestroy();
    }
}
