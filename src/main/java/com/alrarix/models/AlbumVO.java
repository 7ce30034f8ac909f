package com.alrarix.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An album with its songs, as the server describes it, kept as its JSON so that it can be stored. */
public class AlbumVO {

    private final JSONObject json;

    public AlbumVO(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getAlbumName() {
        return json.optString("title");
    }

    public String getArtistNameAsString() {
        return json.optString("artist");
    }

    public List<TrackVO> getTrackList() {
        List<TrackVO> tracks = new ArrayList<>();
        JSONArray array = json.optJSONArray("tracks");
        for (int i = 0; array != null && i < array.length(); i++) tracks.add(new TrackVO(array.optJSONObject(i)));
        return tracks;
    }

    /** The album as a playlist of type 8, from its first track. */
    public PlaylistVO toPlaylist() throws JSONException {
        return new PlaylistVO(new JSONObject(json.toString()).put("playlist_type", 8));
    }

    public JSONObject toJson() {
        return json;
    }
}
