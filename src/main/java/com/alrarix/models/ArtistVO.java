package com.alrarix.models;

import org.json.JSONObject;

/** An artist as the server describes it. */
public class ArtistVO {

    private final JSONObject json;

    public ArtistVO(JSONObject json) {
        this.json = json;
    }

    public String getArtistId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    /** The path or URL of the artist's picture, or empty. */
    public String getPicture() {
        return json.optString("picture");
    }

    public boolean isFavorite() {
        return json.optBoolean("favorite");
    }
}
