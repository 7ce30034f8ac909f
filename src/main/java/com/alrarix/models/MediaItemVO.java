/*
 * Reads every field of a playable item straight from the JSON it keeps. Changes made through put,
 * such as setFavorite, show in later getters and in toJson, which returns that same object for
 * storage. Subclasses add their media type and fields.
 */
package com.alrarix.models;

import com.alrarix.playermanager.interfaces.MediaInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A playable item as the server describes it, kept as its JSON so that it can be stored.
 */
public abstract class MediaItemVO implements MediaInfo {

    protected final JSONObject json;
    private long totalPlayTime;

    protected MediaItemVO(JSONObject json) {
        // Kept as given, not copied; it must not be null, since every getter calls it.
        this.json = json;
    }

    @Override
    public String getId() {
        return json.optString("id");
    }

    @Override
    public String getTitle() {
        return json.optString("title");
    }

    @Override
    public String getSubtitle() {
        return json.optString("subtitle");
    }

    @Override
    public String getAlbum() {
        return json.optString("album");
    }

    public String getCover() {
        return json.optString("cover");
    }

    @Override
    public String getUrlStreaming() {
        return json.optString("url");
    }

    @Override
    public boolean isFavorite() {
        return json.optBoolean("favorite");
    }

    public void setFavorite(boolean favorite) {
        put("favorite", favorite);
    }

    /** True when the item is stored on the device. */
    public boolean isDownloaded() {
        return json.optBoolean("downloaded");
    }

    @Override
    public void setTotalPlayTime(long totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }

    public JSONObject toJson() {
        // Returns the held object itself, so a caller editing it changes this item.
        return json;
    }

    protected void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
