package com.alrarix.models;

import org.json.JSONObject;

/** A song; protected songs stream as DASH with Widevine. */
public class TrackVO extends MediaItemVO {

    public TrackVO(JSONObject json) {
        super(json);
    }

    public String getName() {
        return json.optString("name", getTitle());
    }

    public String getArtistNameAsString() {
        return getSubtitle();
    }

    public String getAlbumName() {
        return getAlbum();
    }

    public int getPhonogramId() {
        return json.optInt("phonogram_id");
    }

    public String getAlbumId() {
        return json.optString("album_id");
    }

    /** True for the song that a parsed playlist starts from. */
    public boolean isStarter() {
        return json.optBoolean("starter");
    }

    public void setStarter(boolean starter) {
        put("starter", starter);
    }

    /** True for a song protected by DRM. */
    public boolean isDrm() {
        return json.optBoolean("drm");
    }

    @Override
    public int getMediaType() {
        return TYPE_SONG;
    }
}
