/*
 * Fetches one page of a user's playlists, with kind, user id, offset and limit as URL path
 * segments, marks the answer as cacheable, and turns each row of the playlists array into a
 * PlaylistVO. The server error USER_DOESNT_HAVE_PLAYLIST becomes UserDoesntHavePlaylistException,
 * and other errors keep the inherited handling.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.PaginatedPlaylist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.alrarix.models.parsers.AbstractParser;
import com.alrarix.models.parsers.ParserPlaylist;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page of the user's playlists ("user") or of those the user follows ("following"), each as its
 * row; the answer is kept, for offline use.
 */
public class PlaylistsPageTask extends AbstractRequestTask<PaginatedPlaylist> {

    private final String kind;
    private final String userId;
    private final int offset;
    private final int limit;

    public PlaylistsPageTask(Context context, String kind, String userId, int offset, int limit) {
        super(context);
        this.kind = kind;
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // For example, kind user, user 42, offset 20 and limit 10 give
        // playlists/user/user/42/offset/20/limit/10/ followed by commonSegments().
        return api() + "playlists/" + kind + "/user/" + userId + "/offset/" + offset + "/limit/" + limit + "/" + commonSegments();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public Throwable processError(int code, String response) {
        // Only the error code is compared, not the HTTP status, so this mapping applies whatever
        // the status is.
        return "USER_DOESNT_HAVE_PLAYLIST".equals(errorCode(response)) ? new UserDoesntHavePlaylistException() : super.processError(code, response);
    }

    @Override
    public PaginatedPlaylist processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        List<PlaylistVO> playlists = new ArrayList<>();
        for (HashMap<String, String> row : AbstractParser.rows(json.getJSONArray("playlists"))) {
            playlists.add(new ParserPlaylist().parse(row));
        }
        PaginatedPlaylist page = new PaginatedPlaylist();
        page.setPlaylistVOList(playlists);
        // hasMoreItems must be present, and a missing key throws JSONException after the rows have
        // already been parsed.
        page.setHasMoreItems(json.getBoolean("hasMoreItems"));
        return page;
    }
}
