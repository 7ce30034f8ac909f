/*
 * Drives the dialog that adds content to an existing playlist. It loads the user's playlists page
 * by page, checks whether the content is already in the chosen playlist, and then either asks the
 * user to confirm or adds it. The dialog is dismissed right after each request starts, so results
 * reach the user only through alerts.
 */
package com.alrarix.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.AddToPlaylistDialogMVP;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public class AddToPlaylistDialogPresenter implements AddToPlaylistDialogMVP.Presenter {

    private final AddToPlaylistDialogMVP.View view;
    private final AddToPlaylistDialogMVP.Model model;

    public AddToPlaylistDialogPresenter(AddToPlaylistDialogMVP.View view, AddToPlaylistDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The dismiss runs before the callback. Success sends an analytic event and shows the added
     * alert; failure shows a generic error.
     */
    private void addToPlaylist(String playListId) {
        model.addToPlaylist(playListId, resultObject -> {
            model.sendEventSuccessAddToList();
            view.showAddedToYourPlaylistAlert();
        }, error -> view.showGenericError());
        view.dismiss();
    }


    @Override
    public void loadPlaylist(int page, int since) {
        view.showLoading(true);
        model.requestUserPlaylists(page, since, model.getUserId(), playlists -> {
            view.addUserPlaylists(playlists);
            view.showLoading(false);
        }, error -> {
            // A load failure is only logged, but the loader is still cleared.
            GeneralLog.e(error);
            view.showLoading(false);
        });
    }

    @Override
    public void onAddToNewPlaylistClick() {
        // Passes type, id and the separate just-id to the new-playlist dialog, then closes this
        // one.
        view.showAddToNewPlaylistAlert(model.getType(), model.getId(), model.getJustId());
        view.dismiss();
    }

    @Override
    public void onItemClick(PlaylistVO item, List<PlaylistVO> data, int position) {
        // Ids are passed as strings. If the content is already there, the user is asked first, and
        // accepting returns through onAlreadyExistsAcceptClick.
        model.existsInPlaylist(String.valueOf(item.getId()), result -> {
            if (result) {
                showAlreadyExistsAlert(String.valueOf(item.getId()));
            } else {
                addToPlaylist(String.valueOf(item.getId()));
            }
        }, error -> view.showGenericError());
        view.dismiss();
    }

    private void showAlreadyExistsAlert(String playlistId) {
        view.showAlreadyExistsAlert(playlistId);
    }

    @Override
    public void onAlreadyExistsAcceptClick(String id) {
        addToPlaylist(id);
    }

    @Override
    public void onCancelClick() {
        view.dismiss();
    }

    @Override
    public void onDestroy() {
    }
}
