/*
 * Keeps downloads in the DataHelper downloads table: one row per id and type, with a state and a
 * JSON "data" column, written through SQLite replace. Albums and playlists are saved whole, and
 * every save marks the row STATE_DONE. A podcast has one row whose data is the podcast JSON with
 * an "episodes" array, which saveEpisodeDownload merges into. Readers select only STATE_DONE rows.
 * getDownloadedPlaylists also asks the ExoPlayer download index whether each song's media has
 * finished. Results go to the callbacks directly, on the calling thread.
 */
package com.alrarix.downloads;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.AbstractParser;
import com.alrarix.models.parsers.ParserPlaylist;
import com.alrarix.models.util.PlaylistModelUtil;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.sql.DataHelper;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadIndex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The downloads kept in the local database.
 */
public class DbInterfaceImpl implements DbInterface {

    /**
     * Only STATE_DONE rows are read back, and only STATE_ERROR rows are removed in bulk.
     */
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = 3;
    private static DbInterfaceImpl instance;

    /**
     * Created lazily; synchronized so that two threads cannot create two instances.
     */
    public static synchronized DbInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new DbInterfaceImpl();
        }
        return instance;
    }

    /** Forgets the downloads that failed. */
    public void removeDownloadErrors() {
        // Removes every failed row, whatever its type.
        DataHelper.getInstance().dtOpenConnection()
                .delete(DataHelper.TABLE_DOWNLOADS, "state = ?", new String[]{String.valueOf(STATE_ERROR)});
    }

    /** True when the item of that type (album, playlist) is downloaded whole. */
    public boolean isDownloaded(String id, String type) {
        // A row is found only when id, type and STATE_DONE all match. The try-with-resources
        // closes the cursor before returning.
        try (Cursor cursor = DataHelper.getInstance().dtOpenConnection().query(DataHelper.TABLE_DOWNLOADS, new String[]{"id"},
                "id = ? AND type = ? AND state = ?", new String[]{id, type, String.valueOf(STATE_DONE)}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /** The downloaded podcast with its downloaded episodes, or null. */
    public void getPlayerOffline(String podcastId, GenericCallback<Podcast> callback) {
        // A row whose data is not valid JSON gives null, the same as a missing row.
        try (Cursor cursor = DataHelper.getInstance().dtOpenConnection().query(DataHelper.TABLE_DOWNLOADS, new String[]{"data"},
                "id = ? AND type = 'podcast' AND state = ?", new String[]{podcastId, String.valueOf(STATE_DONE)}, null, null, null)) {
            callback.onSuccess(cursor.moveToFirst() ? new Podcast(new JSONObject(cursor.getString(0))) : null);
        } catch (JSONException e) {
            callback.onSuccess(null);
        }
    }

    /**
     * Adds a downloaded episode to its podcast's row, or takes a removed one out of it (the row goes
     * with its last episode). data is an episode download's: {"podcast": ..., "episode": ...}.
     */
    public void saveEpisodeDownload(byte[] data, boolean downloaded) {
        try {
            // A parse failure or a missing "podcast" or "id" ends in the catch, which only logs
            // and leaves the table unchanged.
            JSONObject download = new JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
            JSONObject episode = download.optJSONObject("episode");
            // With no "episode" object there is nothing to merge, so the table is not touched.
            if (episode == null) return;
            JSONObject podcast = download.getJSONObject("podcast");
            String[] row = {podcast.getString("id")};
            JSONArray kept = new JSONArray();
            try (Cursor cursor = DataHelper.getInstance().dtOpenConnection().query(DataHelper.TABLE_DOWNLOADS, new String[]{"data"},
                    "id = ? AND type = 'podcast'", row, null, null, null)) {
                // Without a stored row, the merge starts from an empty list. This read does not
                // filter by state.
                JSONArray stored = cursor.moveToFirst() ? new JSONObject(cursor.getString(0)).getJSONArray("episodes") : new JSONArray();
                for (int i = 0; i < stored.length(); i++) {
                    // Every stored episode except one with the same id is copied, so an episode is
                    // never listed twice. For example, stored [a, b] with b downloaded gives [a,
                    // b], and with b removed gives [a].
                    if (!stored.getJSONObject(i).getString("id").equals(episode.getString("id"))) kept.put(stored.getJSONObject(i));
                }
            }
            // Only a downloaded episode goes back into the list, marked "downloaded": true.
            if (downloaded) kept.put(episode.put("downloaded", true));
            // Removing the last episode (stored [a], a removed) leaves an empty list, so the whole
            // podcast row is deleted.
            if (kept.length() == 0) {
                DataHelper.getInstance().dtOpenConnection().delete(DataHelper.TABLE_DOWNLOADS, "id = ? AND type = 'podcast'", row);
                return;
            }
            ContentValues values = new ContentValues();
            values.put("id", row[0]);
            values.put("type", "podcast");
            values.put("state", STATE_DONE);
            // The row's data is the podcast object from the input, with its episodes replaced by
            // the merged list.
            values.put("data", podcast.put("episodes", kept).toString());
            DataHelper.getInstance().dtOpenConnection().replace(DataHelper.TABLE_DOWNLOADS, null, values);
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
    }

    // ------------------------------------------------------------------ playlists and albums

    /**
     * Keeps a playlist to download as its rows, one a song: the song's fields with the playlist's
     * ("Id", "Title", the name of its type and its owner), as ParserPlaylist reads them.
     */
    @Override
    public void savePlaylistDownload(PlaylistVO playlist) {
        JSONArray rows = new JSONArray();
        try {
            for (TrackVO track : playlist.getTrackList()) {
                // Reparsing the track's JSON text gives a new object to which the playlist fields
                // are added. Putting a null value removes the key in org.json, so "userId" is
                // absent when the playlist has no user.
                rows.put(new JSONObject(track.toJson().toString()).put("Id", playlist.getId()).put("Title", playlist.getTitle())
                        .put("playlistType", PlaylistModelUtil.getTypePlaylist(playlist.getPlaylistType()))
                        .put("userId", playlist.user == null ? null : playlist.user.getUserId()));
            }
        } catch (JSONException e) {
            // A JSON failure ends the loop, but the songs added so far are still saved.
            GeneralLog.e(e);
        }
        save(String.valueOf(playlist.getId()), "playlist", rows.toString());
    }

    @Override
    public void saveAlbumDownload(AlbumVO album) {
        // The album's whole JSON becomes the row's data.
        save(album.getId(), "album", album.toJson().toString());
    }

    /**
     * The one writer for albums and playlists; every row it writes is STATE_DONE.
     */
    private void save(String id, String type, String data) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        values.put("state", STATE_DONE);
        values.put("data", data);
        DataHelper.getInstance().dtOpenConnection().replace(DataHelper.TABLE_DOWNLOADS, null, values);
    }

    /** The downloaded playlists, their songs marked as stored once their download completed. */
    public void getDownloadedPlaylists(GenericCallback<List<PlaylistVO>> callback) {
        List<PlaylistVO> playlists = new ArrayList<>();
        // The ExoPlayer index tracks the media files themselves, apart from this table.
        DownloadIndex index = DownloadManagerUtil.getDownloadManager(MyApplication.getAppContext()).getDownloadIndex();
        try (Cursor cursor = DataHelper.getInstance().dtOpenConnection().query(DataHelper.TABLE_DOWNLOADS, new String[]{"data"},
                "type = ? AND state = ?", new String[]{"playlist", String.valueOf(STATE_DONE)}, null, null, null)) {
            // Each stored row becomes one playlist.
            while (cursor.moveToNext()) {
                ArrayList<HashMap<String, String>> rows = AbstractParser.rows(new JSONArray(cursor.getString(0)));
                for (HashMap<String, String> row : rows) {
                    // A song with no entry in the index, or one not STATE_COMPLETED, is marked
                    // "downloaded" false.
                    Download download = index.getDownload(row.get("id"));
                    row.put("downloaded", String.valueOf(download != null && download.state == Download.STATE_COMPLETED));
                }
                // ParserPlaylist rebuilds the playlist from the song maps, including the added
                // "downloaded" values.
                playlists.add(new ParserPlaylist().parse(rows));
            }
        } catch (JSONException | IOException e) {
            // A bad row or a failed index read ends the loop; the playlists built so far are still
            // returned.
            GeneralLog.e(e);
        }
        // The callback always gets a list, which may be empty.
        callback.onSuccess(playlists);
    }
}
