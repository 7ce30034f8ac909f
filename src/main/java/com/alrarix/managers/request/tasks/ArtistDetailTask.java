/*
 * Fetches one artist by id from the CDN host with the common country, language and version
 * segments, and builds an ArtistVO from the answer's "artist" object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.ArtistVO;

import org.json.JSONObject;

/** An artist of the catalog. */
public class ArtistDetailTask extends AbstractRequestTask<ArtistVO> {

    private final String artistId;

    public ArtistDetailTask(Context context, String artistId) {
        super(context);
        this.artistId = artistId;
    }

    @Override
    public String getUrl() {
        // Unlike album detail, this reads from the CDN host, not the API host.
        return cdn() + "artist/detail/artistId/" + artistId + "/" + commonSegments();
    }

    @Override
    public ArtistVO processResponse(String response) throws Exception {
        return new ArtistVO(new JSONObject(response).getJSONObject("artist"));
    }
}
