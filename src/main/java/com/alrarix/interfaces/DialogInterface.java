package com.alrarix.interfaces;

/** The answer of the user to one of the app's dialogs. */
public interface DialogInterface {
    void onAccept();

    void onCancel();
}
