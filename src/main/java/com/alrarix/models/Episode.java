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

    public String getIdEpisode() {
        return getId();
    }

    public String getTitleEpisode() {
        return getTitle();
    }

    public String getPodcastAuthor() {
        return json.optString("podcast_author");
    }

    /** A podcast's episodes have its author as their album. */
    @Override
    public String getAlbum() {
        return getPodcastAuthor();
    }

    public String getImage() {
        return json.optString("image");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getPubDate() {
        return json.optString("pub_date");
    }

    /** The length in words, such as "45 min". */
    public String getDurationDetail() {
        return json.optString("duration_detail");
    }

    /** The length as hours, minutes and seconds, such as "00:45:00". */
    public String getDurationFormatHour() {
        return json.optString("duration");
    }

    /** Where the user left the episode, in milliseconds. */
    public long getLastPosition() {
        return json.optLong("last_position");
    }

    @Override
    public int getMediaType() {
        return TYPE_PODCAST;
    }
}
