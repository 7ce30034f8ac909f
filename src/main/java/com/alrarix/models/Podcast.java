/*
 * Keeps a podcast's JSON and builds a new Episode list from its "episodes" array on each
 * getEpisodes call. The episodes wrap the array's own objects, so their setters write into this
 * podcast's JSON and show in toJson.
 */
package com.alrarix.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A podcast and its episodes. */
public class Podcast {

    private final JSONObject json;

    public Podcast(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public List<Episode> getEpisodes() {
        List<Episode> episodes = new ArrayList<>();
        JSONArray array = json.optJSONArray("episodes");
        for (int i = 0; array != null && i < array.length(); i++) {
            episodes.add(new Episode(array.optJSONObject(i)));
        }
        return episodes;
    }

    public JSONObject toJson() {
        return json;
    }
}
