/*
 * Searches the catalog with the query encoded into the q parameter and builds SearchResults from
 * five arrays of the answer, each read by list with its own model constructor. The lists reach
 * SearchResults in the order artists, albums, tracks, radios, playlists.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.net.Uri;

import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.fenrofen.domain.search.SearchResults;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** What the catalog holds for a query: artists, albums, tracks, radio stations and playlists. */
public class SearchTask extends AbstractRequestTask<SearchResults> {

    private final String query;

    public SearchTask(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    public String getUrl() {
        // Uri.encode escapes spaces and reserved characters, so a query such as rock & roll
        // becomes rock%20%26%20roll.
        return api() + "search/" + commonSegments() + "?q=" + Uri.encode(query);
    }

    @Override
    public SearchResults processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return new SearchResults(list(json, "artists", ArtistVO::new), list(json, "albums", AlbumVO::new),
                list(json, "tracks", TrackVO::new), list(json, "radios", Radio::new), list(json, "playlists", PlaylistVO::new));
    }

    private static <T> List<T> list(JSONObject json, String key, Function<JSONObject, T> item) throws Exception {
        // Every one of the five keys is required, and a missing array throws JSONException and
        // fails the whole search even when the other four are present.
        JSONArray items = json.getJSONArray(key);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // Each element must be a JSON object, and a non-object entry throws JSONException.
            list.add(item.apply(items.getJSONObject(i)));
        }
        return list;
    }
}
