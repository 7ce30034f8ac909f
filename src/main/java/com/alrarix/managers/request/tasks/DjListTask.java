/*
 * Fetches the DJ mix list from the CDN host and turns each entry of the answer's djs array into a
 * DjSong, keeping the server's order.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.DjSong;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The DJs' mixes of the store. */
public class DjListTask extends AbstractRequestTask<List<DjSong>> {

    public DjListTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return cdn() + "dj/list/" + commonSegments();
    }

    @Override
    public List<DjSong> processResponse(String response) throws Exception {
        // A missing djs key throws JSONException out of processResponse, while an empty array
        // yields an empty list.
        JSONArray items = new JSONObject(response).getJSONArray("djs");
        List<DjSong> mixes = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            mixes.add(new DjSong(items.getJSONObject(i)));
        }
        return mixes;
    }
}
