/*
 * Fetches the podcast list from the CDN host and builds a Podcast from each entry of the answer's
 * podcasts array, keeping its order.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.Podcast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The podcasts of the user's store, without their episodes. */
public class PodcastListTask extends AbstractRequestTask<List<Podcast>> {

    public PodcastListTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return cdn() + "podcasts/" + commonSegments();
    }

    @Override
    public List<Podcast> processResponse(String response) throws Exception {
        JSONArray array = new JSONObject(response).getJSONArray("podcasts");
        List<Podcast> podcasts = new ArrayList<>();
        // An empty array gives an empty list, while a non-object entry makes getJSONObject throw
        // JSONException and fails the whole list.
        for (int i = 0; i < array.length(); i++) podcasts.add(new Podcast(array.getJSONObject(i)));
        return podcasts;
    }
}
