/*
 * An alert dialog whose positive button calls the answer's onAccept and whose negative button
 * calls its onCancel.
 */
package com.draralor.imk.customviews.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alrarix.interfaces.DialogInterface;

/** A message with an accept and a cancel button. */
public class DialogCustom extends AlertDialog {

    public DialogCustom(Context context, String message, String accept, String cancel, DialogInterface answer) {
        super(context);
        setMessage(message);
        // Back presses and outside touches do not close it, so the user answers with one of the
        // buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, accept, (dialog, which) -> answer.onAccept());
        setButton(BUTTON_NEGATIVE, cancel, (dialog, which) -> answer.onCancel());
    }
}
