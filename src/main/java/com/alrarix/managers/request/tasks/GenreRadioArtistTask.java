/*
 * Fetches the store's radio stations from a country-specific URL and builds a Radio from each
 * entry of the answer's stations array, in order.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.Radio;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The store's radio stations, each with its genre and, for an artist's station, its artist; without their streams. */
public class GenreRadioArtistTask extends AbstractRequestTask<List<Radio>> {

    public GenreRadioArtistTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // The country code is read from Store each time the URL is built, not fixed when the task
        // is constructed.
        return Request_URLs.REQUEST_URL_RADIO_ARTIST_NEW(Store.getCountryCode(context));
    }

    @Override
    public List<Radio> processResponse(String response) throws Exception {
        // A missing stations key throws JSONException, and an empty array gives an empty list.
        JSONArray items = new JSONObject(response).getJSONArray("stations");
        List<Radio> stations = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            stations.add(new Radio(items.getJSONObject(i)));
        }
        return stations;
    }
}
