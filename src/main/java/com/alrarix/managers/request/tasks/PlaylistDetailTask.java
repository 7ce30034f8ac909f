/*
 * Fetches one playlist by numeric id and parses it with ParserPlaylist from the answer's rows
 * array, which AbstractParser.rows turns into string maps.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.parsers.AbstractParser;
import com.alrarix.models.parsers.ParserPlaylist;

import org.json.JSONObject;

/** A playlist with its songs, from its rows. */
public class PlaylistDetailTask extends AbstractRequestTask<PlaylistVO> {

    private final int playlistId;

    public PlaylistDetailTask(Context context, int playlistId) {
        super(context);
        this.playlistId = playlistId;
    }

    @Override
    public String getUrl() {
        return api() + "playlists/id/" + playlistId + "/" + commonSegments();
    }

    @Override
    public PlaylistVO processResponse(String response) throws Exception {
        // The whole row collection goes to a single parse call here, whereas PlaylistsPageTask
        // parses one row per playlist.
        return new ParserPlaylist().parse(AbstractParser.rows(new JSONObject(response).getJSONArray("rows")));
    }
}
