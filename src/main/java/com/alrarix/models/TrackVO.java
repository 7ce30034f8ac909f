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

    /** True for a song protected by DRM. */
    public boolean isDrm() {
        return json.optBoolean("drm");
    }

    @Override
    public int getMediaType() {
        return TYPE_SONG;
    }
}
