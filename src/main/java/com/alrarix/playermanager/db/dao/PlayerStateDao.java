package com.alrarix.playermanager.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.draralor.imk.sql.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's last items (radio, DJ mix, podcast) and its status, in the local database.
 */
public class PlayerStateDao {

    public static final String LAST_RADIO = "last_radio";
    public static final String LAST_DJ_SONG = "last_dj_song";
    public static final String LAST_PODCAST = "last_podcast";
    public static final String STATUS = "status";
    /** Followed by a podcast's id: where the user left its episodes, {"episode id": ms, or -1 when heard}. */
    public static final String PODCAST_PROGRESS = "podcast_progress/";
    /** The plays not yet reported: {"plays": [...]}. */
    public static final String METRICS = "metrics";

    public JSONObject get(String key) {
        try (Cursor cursor = DataHelper.getInstance().dtOpenConnection().query(DataHelper.TABLE_PLAYER_STATE,
                new String[]{"value"}, "key = ?", new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? new JSONObject(cursor.getString(0)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A null value forgets the key. */
    public void put(String key, JSONObject value) {
        if (value == null) {
            DataHelper.getInstance().dtOpenConnection().delete(DataHelper.TABLE_PLAYER_STATE, "key = ?", new String[]{key});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value.toString());
        DataHelper.getInstance().dtOpenConnection().replace(DataHelper.TABLE_PLAYER_STATE, null, values);
    }
}
