package com.alrarix.models;

import java.util.List;

/** A page of playlists, and whether the server holds more after it. */
public class PaginatedPlaylist {

    private List<PlaylistVO> playlistVOList;
    private boolean hasMoreItems;

    public List<PlaylistVO> getPlaylistVOList() {
        return playlistVOList;
    }

    public void setPlaylistVOList(List<PlaylistVO> playlistVOList) {
        this.playlistVOList = playlistVOList;
    }

    public boolean isHasMoreItems() {
        return hasMoreItems;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }
}
