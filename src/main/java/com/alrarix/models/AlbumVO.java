package com.alrarix.models;

import org.json.JSONException;
import org.json.JSONObject;

/** An album as the server describes it: its title, its artist and its tracks. */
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

    /** The album as a playlist of type 8, from its first track. */
    public PlaylistVO toPlaylist() throws JSONException {
        return new PlaylistVO(new JSONObject(json.toString()).put("playlist_type", 8));
    }
}
