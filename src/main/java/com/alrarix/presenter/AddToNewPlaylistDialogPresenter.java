/*
 * Runs a dialog that names a new playlist: on accept it checks the text, has the model create the
 * playlist, and then adds the content to it, reporting success or error to the view. Every path
 * ends with view.onActionsFinished, so the caller always gets that signal.
 */
package com.alrarix.presenter;

import android.text.TextUtils;

import com.alrarix.interfaces.mvp.AddToNewPlaylistDialogMVP;

public class AddToNewPlaylistDialogPresenter implements AddToNewPlaylistDialogMVP.Presenter {

    private final AddToNewPlaylistDialogMVP.View view;
    private final AddToNewPlaylistDialogMVP.Model model;

    public AddToNewPlaylistDialogPresenter(AddToNewPlaylistDialogMVP.View view, AddToNewPlaylistDialogMVP.Model model) {
        this.view = view;
        this.model = model;

    }

    @Override
    public void onAcceptClick() {
        // TextUtils.isEmpty treats null and "" alike, but text that is only spaces passes.
        if (TextUtils.isEmpty(view.getInputText())) {
            view.showError(model.getApaText("required_field"));
        } else {
            // The dialog is hidden before the request starts, so any later error shows after it is
            // gone.
            view.hideDialog();
            view.showLoader();
            model.requestPlaylistCreation(view.getInputText(), playlistId -> {
                view.onPlaylistCrated(playlistId);
                model.sendCreatePlaylistAnalytic(playlistId);
                // Adding is nested in the creation callback because it needs the new playlistId.
                model.requestAddToPlaylist(playlistId, resultObject -> {
                    view.hideElements();
                    // The added alert shows only when the model's type is positive.
                    if (model.getType() > 0) {
                        view.showAddedToYourPlaylistAlert();
                    }
                    view.onActionsFinished();
                }, error -> {
                    view.hideElements();
                    view.showError(model.getErrorMessage(error));
                    view.onActionsFinished();
                });
            }, error -> {
                view.hideElements();
                view.showError(model.getErrorMessage(error));
                view.onActionsFinished();
            });
        }
    }

    @Override
    public void onCancelClick() {
        view.dismiss();
        view.onActionsFinished();
    }
}
