package com.fenrofen.data.repository.playlists

import com.alrarix.downloads.DbInterfaceImpl
import javax.inject.Inject

/** The playlists downloaded on the device. */
class PlaylistDownloadRepositoryImpl @Inject constructor() {
    /** Reads the database: call it off the main thread. */
    fun isDownloaded(playlistId: String) = DbInterfaceImpl.getInstance().isDownloaded(playlistId, "playlist")
}
