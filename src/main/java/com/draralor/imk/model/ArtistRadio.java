package com.draralor.imk.model;

import org.json.JSONObject;

/** A radio station of an artist, as the stations' list gives it: without its stream. */
public class ArtistRadio {

    private final JSONObject json;

    public ArtistRadio(JSONObject json) {
        this.json = json;
    }

    public String getStationId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("title");
    }

    public JSONObject toJson() {
        return json;
    }
}
