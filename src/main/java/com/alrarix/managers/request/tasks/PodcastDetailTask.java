/*
 * Fetches a podcast by id from the CDN host and builds a Podcast from the podcast object of the
 * answer.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.Podcast;

import org.json.JSONObject;

/** A podcast with all its episodes. */
public class PodcastDetailTask extends AbstractRequestTask<Podcast> {

    private final String podcastId;

    public PodcastDetailTask(Context context, String podcastId) {
        super(context);
        this.podcastId = podcastId;
    }

    @Override
    public String getUrl() {
        return cdn() + "podcast/id/" + podcastId + "/" + commonSegments();
    }

    @Override
    public Podcast processResponse(String response) throws Exception {
        // A missing podcast object throws JSONException rather than yielding null.
        return new Podcast(new JSONObject(response).getJSONObject("podcast"));
    }
}
