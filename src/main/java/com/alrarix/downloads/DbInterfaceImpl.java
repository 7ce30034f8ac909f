package com.alrarix.downloads;

import android.database.Cursor;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.Podcast;
import com.draralor.imk.sql.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The downloads kept in the local database.
 */
public class DbInterfaceImpl {

    public static final int STATE_DONE = 2;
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

    /** The downloaded podcast with its downloaded episodes, or null. */
    public void getPlayerOffline(String podcastId, GenericCallback<Podcast> callback) {
        try (Cursor cursor = DataHelper.getInstance().dtOpenConnection().query(DataHelper.TABLE_DOWNLOADS, new String[]{"data"},
                "id = ? AND type = 'podcast' AND state = ?", new String[]{podcastId, String.valueOf(STATE_DONE)}, null, null, null)) {
            callback.onSuccess(cursor.moveToFirst() ? new Podcast(new JSONObject(cursor.getString(0))) : null);
        } catch (JSONException e) {
            callback.onSuccess(null);
        }
    }
}
