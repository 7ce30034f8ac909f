/*
 * Fetches a page of an artist's tracks, with the URL built by Request_URLs from the store country,
 * artist id, skip and limit, and makes a TrackVO from each entry of "tracks".
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.TrackVO;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of an artist's tracks, skipping the first skip. */
public class ArtistTracksTask extends AbstractRequestTask<List<TrackVO>> {

    private final String artistId;
    private final int skip;
    private final int limit;

    public ArtistTracksTask(Context context, String artistId, int skip, int limit) {
        super(context);
        this.artistId = artistId;
        this.skip = skip;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // For example skip 20 and limit 10 ask for the third page of ten; the country is read when
        // the request runs.
        return Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(Store.getCountryCode(context), artistId, skip, limit);
    }

    @Override
    public List<TrackVO> processResponse(String response) throws Exception {
        // A missing "tracks" key throws, which the manager reports as a failure; an empty array
        // gives an empty list.
        JSONArray items = new JSONObject(response).getJSONArray("tracks");
        List<TrackVO> tracks = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            tracks.add(new TrackVO(items.getJSONObject(i)));
        }
        return tracks;
    }
}
