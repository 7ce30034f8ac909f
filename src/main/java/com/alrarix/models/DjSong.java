package com.alrarix.models;

import org.json.JSONObject;

/** A DJ mix: every listener hears the same point of it, aligned to the clock. */
public class DjSong extends MediaItemVO {

    public DjSong(JSONObject json) {
        super(json);
    }

    public String getArtistName() {
        return getSubtitle();
    }

    @Override
    public int getMediaType() {
        return TYPE_DJ;
    }
}
