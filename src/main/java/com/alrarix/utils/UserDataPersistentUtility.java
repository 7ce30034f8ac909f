/*
 * Keeps one persistent flag through PersistentDataDiskUtility under the key
 * download_errors_removed: saveDownloadErrorsRemoved writes true and getDownloadErrorsRemoved
 * reads it, so a caller can run the clean-up only while it reads false; nothing here sets it back.
 */
package com.alrarix.utils;

import android.content.Context;

import com.draralor.imk.disk.PersistentDataDiskUtility;

/** One-time clean-ups of the user's data that must survive logouts. */
public class UserDataPersistentUtility {

    private static final String DOWNLOAD_ERRORS_REMOVED = "download_errors_removed";
    private final Context context;

    public UserDataPersistentUtility(Context context) {
        this.context = context;
    }

    public boolean getDownloadErrorsRemoved() {
        return PersistentDataDiskUtility.getInstance().getBooleanValueDataStorage(context, DOWNLOAD_ERRORS_REMOVED);
    }

    public void saveDownloadErrorsRemoved() {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, DOWNLOAD_ERRORS_REMOVED, true);
    }
}
