/*
 * Fetches one album by id from the API host, with country, language and app version appended, and
 * builds the AlbumVO from the answer's "album" object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.AlbumVO;

import org.json.JSONObject;

/** An album with its songs. */
public class AlbumDetailTask extends AbstractRequestTask<AlbumVO> {

    private final String albumId;

    public AlbumDetailTask(Context context, String albumId) {
        super(context);
        this.albumId = albumId;
    }

    @Override
    public String getUrl() {
        return api() + "album/id/" + albumId + "/" + commonSegments();
    }

    @Override
    public AlbumVO processResponse(String response) throws Exception {
        // A missing "album" key throws a JSONException, which the manager hands to the failure
        // listener.
        return new AlbumVO(new JSONObject(response).getJSONObject("album"));
    }
}
