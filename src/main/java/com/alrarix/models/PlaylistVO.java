/*
 * A mutable playlist: the JSON constructor reads id, title, position, playlist type and a "tracks"
 * array, and toJson writes back those same five keys with each track's own JSON. The public fields
 * are not part of that form, so a round trip through toJson drops description, covers, user and
 * the rest.
 */
package com.alrarix.models;

import com.draralor.imk.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A playlist: its tracks and the one being played. */
public class PlaylistVO {

    private int id;
    private String title;
    private int position;
    /** 3 system, 4 user, 5 free, 8 album, 91 artist. */
    private int playlistType;
    /**
     * Starts empty so a playlist made by the no-argument constructor still has a list to add to.
     */
    private List<TrackVO> trackList = new ArrayList<>();
    /** What a playlist's rows also tell (ParserPlaylist). */
    public int isExecuting;
    public String description;
    public Date dtCreation;
    public boolean isFav;
    public int numTracks;
    public String total_time;
    public String pathCover;
    public boolean isPlaylistFree;
    public List<String> covers;
    public List<Integer> coversId;
    public List<TrackVO> originTrackList;
    /** Its owner; a playlist of the service has none. */
    public User user;

    public PlaylistVO() {
    }

    /**
     * Missing keys give 0 or an empty title. For the album playlist made by AlbumVO.toPlaylist,
     * playlist_type is 8 and the album's tracks become this list.
     */
    public PlaylistVO(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        position = json.optInt("position");
        playlistType = json.optInt("playlist_type");
        JSONArray tracks = json.optJSONArray("tracks");
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            trackList.add(new TrackVO(tracks.optJSONObject(i)));
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray tracks = new JSONArray();
        // Each track contributes the JSON object it holds, not a copy, so the result shares
        // objects with the tracks.
        for (TrackVO track : trackList) tracks.put(track.toJson());
        return new JSONObject().put("id", id).put("title", title).put("position", position).put("playlist_type", playlistType).put("tracks", tracks);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The index of the track being played. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(int playlistType) {
        this.playlistType = playlistType;
    }

    /**
     * Returns the live list, so edits through it change what toJson writes.
     */
    public List<TrackVO> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<TrackVO> trackList) {
        this.trackList = trackList;
    }
}
