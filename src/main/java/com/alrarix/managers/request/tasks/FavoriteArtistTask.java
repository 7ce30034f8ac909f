/*
 * Sends an artist id to one of two country-specific URLs, the toggle one or the favourites lookup,
 * and reads the favorite flag from the answer. The country is read from Store each time the URL is
 * built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

/** Whether an artist is one of the user's favourites; with toggle, it changes that first. */
public class FavoriteArtistTask extends AbstractRequestTask<Boolean> {

    private final String artistId;
    private final boolean toggle;

    public FavoriteArtistTask(Context context, String artistId, boolean toggle) {
        super(context);
        this.artistId = artistId;
        this.toggle = toggle;
    }

    @Override
    public String getUrl() {
        String country = Store.getCountryCode(context);
        // The toggle flag picks the endpoint, and the body is the same for both.
        return toggle ? Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_ARTIST(country) : Request_URLs.REQUEST_URL_FAVORITES_USER_INTERACTIONS(country);
    }

    @Override
    public String getBody() {
        // JSONObject.quote escapes the id and wraps it in quotes, so the id always goes out as a
        // JSON string.
        return "{\"artist_id\":" + JSONObject.quote(artistId) + "}";
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // getBoolean throws JSONException when favorite is missing or cannot be read as a boolean.
        return new JSONObject(response).getBoolean("favorite");
    }
}
