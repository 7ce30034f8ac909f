/*
 * Steps through a playlist whose position is kept in the PlaylistVO itself, so each move changes
 * the object that getPlaylist returns and anyone holding it sees the new track.
 */
package com.alrarix.playermanager.controls;

import com.alrarix.models.PlaylistVO;
import com.alrarix.playermanager.interfaces.MediaInfo;

/** A playlist played in order from its current position. */
public class PlaylistControls extends Controls {

    private final PlaylistVO playlist;

    public PlaylistControls(PlaylistVO playlist) {
        this.playlist = playlist;
    }

    public PlaylistVO getPlaylist() {
        return playlist;
    }

    @Override
    public MediaInfo getCurrent() {
        int position = playlist.getPosition();
        // A position out of range, such as -1 or any position in an empty list, gives null instead
        // of an exception.
        return position >= 0 && position < playlist.getTrackList().size() ? playlist.getTrackList().get(position) : null;
    }

    @Override
    public boolean next() {
        // With three tracks at position 2, 3 >= 3 returns false and the position stays where it
        // is.
        if (playlist.getPosition() + 1 >= playlist.getTrackList().size()) return false;
        playlist.setPosition(playlist.getPosition() + 1);
        return true;
    }

    @Override
    public boolean previous() {
        if (playlist.getPosition() <= 0) return false;
        playlist.setPosition(playlist.getPosition() - 1);
        return true;
    }
}
