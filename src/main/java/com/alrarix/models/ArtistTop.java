package com.alrarix.models;

import org.json.JSONObject;

/** An artist of the store's tops, as the artist picker shows it. */
public class ArtistTop {

    private final String id;
    private final String name;

    public ArtistTop(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
