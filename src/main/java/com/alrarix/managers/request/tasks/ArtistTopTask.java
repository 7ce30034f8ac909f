/*
 * Fetches a page of artists from the API's account section, filtered by an optional query, and
 * turns each entry of the "artists" array into an ArtistTop in server order.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.net.Uri;

import com.alrarix.models.ArtistTop;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of the store's top artists, or of those whose name holds the query. */
public class ArtistTopTask extends AbstractRequestTask<List<ArtistTop>> {

    private final int page;
    private final String query;

    public ArtistTopTask(Context context, int page, String query) {
        super(context);
        this.page = page;
        this.query = query;
    }

    @Override
    public String getUrl() {
        // A null query is sent as an empty q; Uri.encode escapes the text, so "a b" becomes
        // "a%20b" and an "&" in it cannot start a new parameter.
        return api() + "account/artists/" + commonSegments() + "?page=" + page + "&q=" + Uri.encode(query == null ? "" : query);
    }

    @Override
    public List<ArtistTop> processResponse(String response) throws Exception {
        // A missing "artists" key throws; an empty array gives an empty list.
        JSONArray items = new JSONObject(response).getJSONArray("artists");
        List<ArtistTop> artists = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            artists.add(new ArtistTop(items.getJSONObject(i)));
        }
        return artists;
    }
}
