package com.alrarix.models;

import org.json.JSONObject;

/** An episode of a podcast. */
public class Episode extends MediaItemVO {

    public Episode(JSONObject json) {
        super(json);
    }

    public String getPodcastId() {
        return json.optString("podcast_id");
    }

    @Override
    public int getMediaType() {
        return TYPE_PODCAST;
    }
}
