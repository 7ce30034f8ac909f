/*
 * Keeps one playlist as UTF-8 JSON in a single file in the app's private files folder, and each
 * save replaces the file.
 */
package com.alrarix.playermanager.db.dao;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.PlaylistVO;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The playlist being played, kept in a file so that the player comes back to it.
 */
public class CurrentPlaylistFileDao {

    private static final String TAG = "CurrentPlaylistFileDao";
    private final File file;

    public CurrentPlaylistFileDao(Context context) {
        file = new File(context.getFilesDir(), "current_playlist.json");
    }

    /** The stored playlist, or null. */
    public PlaylistVO getCurrentPlaylist() {
        if (!file.exists()) return null;
        try {
            // Any failure while reading, parsing or building the PlaylistVO is logged and returns
            // null, the same result as an absent file.
            return new PlaylistVO(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            GeneralLog.e(TAG, "stored playlist not readable", e);
            return null;
        }
    }

    public void save(PlaylistVO playlist) {
        try {
            // Overwrites the whole file; a failed write, including one for a null playlist, is
            // logged and not thrown.
            Files.write(file.toPath(), playlist.toJson().toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            GeneralLog.e(TAG, "playlist not stored", e);
        }
    }

    public void delete() {
        // The result is ignored, so deleting an absent file does nothing.
        file.delete();
    }
}
