package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

/** A change to the user's playlists: "create" one, "add" a song or an album to one, "delete" one. */
public class PlaylistEditTask extends AbstractRequestTask<JSONObject> {

    private final String action;
    private final JSONObject body;

    public PlaylistEditTask(Context context, String action, JSONObject body) {
        super(context);
        this.action = action;
        this.body = body;
    }

    @Override
    public String getUrl() {
        return api() + "playlists/" + action + "/" + commonSegments();
    }

    @Override
    public String getBody() {
        return body.toString();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        return new JSONObject(response);
    }
}
