/*
 * Contracts between view, model and presenter of the new-playlist dialog; the presenter side
 * exposes only the accept and cancel clicks. The model's requestPlaylistCreation answers with the
 * new playlist's id as a String, the value that requestAddToPlaylist and
 * sendCreatePlaylistAnalytic take. Each request can fail through an ErrorCallback, and
 * getErrorMessage turns that Throwable into text of the kind showError displays.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;

import org.json.JSONObject;

/** The dialog that names a new playlist, creates it and adds the item to it. */
public interface AddToNewPlaylistDialogMVP {

    interface View {
        String getInputText();
        void showError(String message);
        void hideDialog();
        void showLoader();
        void onPlaylistCrated(String playlistId);
        void hideElements();
        void showAddedToYourPlaylistAlert();
        void onActionsFinished();
        void dismiss();
    }

    interface Model {
        String getApaText(String key);
        void requestPlaylistCreation(String name, GenericCallback<String> callback, ErrorCallback errorCallback);
        void sendCreatePlaylistAnalytic(String playlistId);
        void requestAddToPlaylist(String playlistId, GenericCallback<JSONObject> callback, ErrorCallback errorCallback);
        int getType();
        String getErrorMessage(Throwable error);
    }

    interface Presenter {
        void onAcceptClick();
        void onCancelClick();
    }
}
