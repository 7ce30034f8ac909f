package com.alrarix.downloads;

import com.draralor.imk.sql.DataHelper;

/**
 * The downloads kept in the local database.
 */
public class DbInterfaceImpl {

    public static final int STATE_ERROR = 3;
    private static DbInterfaceImpl instance;

    public static synchronized DbInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new DbInterfaceImpl();
        }
        return instance;
    }

    /** Forgets the downloads that failed. */
    public void removeDownloadErrors() {
        DataHelper.getInstance().dtOpenConnection()
                .delete(DataHelper.TABLE_DOWNLOADS, "state = ?", new String[]{String.valueOf(STATE_ERROR)});
    }
}
