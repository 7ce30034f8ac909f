package com.alrarix.downloads;

import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;

/** The downloads kept on the device. */
public interface DbInterface {
    void savePlaylistDownload(PlaylistVO playlist);

    void saveAlbumDownload(AlbumVO album);
}
