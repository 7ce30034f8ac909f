/*
 * Fetches one page of an artist's albums, with the URL built by Request_URLs from the store
 * country, artist id, start and size, and turns each entry of "albums" into an AlbumVO.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.AlbumVO;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of an artist's albums, from start. */
public class ArtistAlbumsTask extends AbstractRequestTask<List<AlbumVO>> {

    private final String artistId;
    private final int start;
    private final int size;

    public ArtistAlbumsTask(Context context, String artistId, int start, int size) {
        super(context);
        this.artistId = artistId;
        this.start = start;
        this.size = size;
    }

    @Override
    public String getUrl() {
        // The country is read from the store when the request runs, not when the task is built.
        return Request_URLs.REQUEST_URL_ARTIST_RELEASES(Store.getCountryCode(context), artistId, start, size);
    }

    @Override
    public List<AlbumVO> processResponse(String response) throws Exception {
        // A missing "albums" key throws; an empty array gives an empty list, which callers can
        // take as the last page.
        JSONArray items = new JSONObject(response).getJSONArray("albums");
        List<AlbumVO> albums = new ArrayList<>();
        // Order is kept as the server sent it.
        for (int i = 0; i < items.length(); i++) {
            albums.add(new AlbumVO(items.getJSONObject(i)));
        }
        return albums;
    }
}
