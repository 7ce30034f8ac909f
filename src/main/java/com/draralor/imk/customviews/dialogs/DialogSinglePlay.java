/*
 * A non-cancelable alert dialog with two buttons that run onAccept or onCancel. Their labels come
 * from ApaManager's metadata under fixed keys, and the icon id and message stay stored for callers
 * to read back.
 */
package com.draralor.imk.customviews.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alrarix.managers.ApaManager;

/**
 * Another device of the account is playing: playing here takes over, cancelling keeps listening
 * there.
 */
public class DialogSinglePlay extends AlertDialog {

    private final int imageId;
    private final String msg;

    public DialogSinglePlay(Context context, int imageId, String msg, Runnable onAccept, Runnable onCancel) {
        super(context);
        this.imageId = imageId;
        this.msg = msg;
        // An imageId of 0 leaves the dialog without an icon.
        if (imageId != 0) setIcon(imageId);
        setMessage(msg);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, ApaManager.getInstance().getMetadata().getString("single_play_accept", "Play here"), (d, w) -> onAccept.run());
        setButton(BUTTON_NEGATIVE, ApaManager.getInstance().getMetadata().getString("single_play_cancel", "Cancel"), (d, w) -> onCancel.run());
    }

    public int getImageId() {
        return imageId;
    }

    public String getMsg() {
        return msg;
    }
}
