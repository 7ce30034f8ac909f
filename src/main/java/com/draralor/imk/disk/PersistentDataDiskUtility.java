/*
 * A singleton over the "persistent_data" preferences file. It keeps the first-run flag, the
 * declined-upgrade version, the data-permission answer and any boolean read by key, each through
 * the typed helpers of AbstractsDisk.
 */
package com.draralor.imk.disk;

import android.content.Context;

/**
 * Values that outlive the user's session (first run, last user).
 */
public class PersistentDataDiskUtility extends AbstractsDisk {

    private static final String FILE_NAME = "persistent_data";
    public static final String KEY_SHOW_ROOTED_DEVICE_DIALOG = "show_rooted_device_dialog";
    private static final String FIRST_RUN = "first_run";
    private static final String LAST_UPGRADE_VERSION = "last_upgrade_version";
    private static final String USER_ACCEPT_DATA_PERMISSION = "user_accept_data_permission";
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
        // Reads true until setNotFirstRun stores false.
        return getValueDataStorage(context, FIRST_RUN, true);
    }

    public void setNotFirstRun(Context context) {
        setValueDataStorage(context, FIRST_RUN, false);
    }

    public boolean getBooleanValueDataStorage(Context context, String key) {
        // Unset keys, such as KEY_SHOW_ROOTED_DEVICE_DIALOG before it is written, read as false.
        return getValueDataStorage(context, key, false);
    }

    /** The newest version whose update the user was offered and declined. */
    public long lastUpgradeVersion(Context context) {
        // saveUpgrade stores an int, which comes back as an Integer and is widened to long; when
        // nothing is stored the result is 0.
        return getValueDataStorage(context, LAST_UPGRADE_VERSION, 0);
    }

    public void saveUpgrade(Context context, int version) {
        setValueDataStorage(context, LAST_UPGRADE_VERSION, version);
    }

    public boolean getUserAcceptDataPermission(Context context) {
        // Reads false until the user's answer is stored.
        return getBooleanValueDataStorage(context, USER_ACCEPT_DATA_PERMISSION);
    }

    public void setUserAcceptDataPermission(Context context, boolean accepted) {
        setValueDataStorage(context, USER_ACCEPT_DATA_PERMISSION, accepted);
    }
}
