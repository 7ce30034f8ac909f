/*
 * Looks up on the API host whether a radio station is a favourite, with its id as a path segment,
 * and returns the answer's favorite flag.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

/** Whether a radio station is one of the user's favourites. */
public class FavoriteRadioTask extends AbstractRequestTask<Boolean> {

    private final String radioId;

    public FavoriteRadioTask(Context context, String radioId) {
        super(context);
        this.radioId = radioId;
    }

    @Override
    public String getUrl() {
        // radioId is inserted unencoded, so it must form a single path segment.
        return api() + "user/favorites/radio/" + radioId + "/" + commonSegments();
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        return new JSONObject(response).getBoolean("favorite");
    }
}
