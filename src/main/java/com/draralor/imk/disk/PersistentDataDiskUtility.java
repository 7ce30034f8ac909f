package com.draralor.imk.disk;

import android.content.Context;

/**
 * Values that outlive the user's session (first run, last user).
 */
public class PersistentDataDiskUtility extends AbstractsDisk {

    private static final String FILE_NAME = "persistent_data";
    private static final String FIRST_RUN = "first_run";
    private static PersistentDataDiskUtility instance;

    public static synchronized PersistentDataDiskUtility getInstance() {
        if (instance == null) {
            instance = new PersistentDataDiskUtility();
        }
        return instance;
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public boolean isFirstRun(Context context) {
        return getValueDataStorage(context, FIRST_RUN, true);
    }

    public void setNotFirstRun(Context context) {
        setValueDataStorage(context, FIRST_RUN, false);
    }
}
