package com.fenrofen.data.repository.album

import com.alrarix.downloads.DbInterfaceImpl
import javax.inject.Inject

/** The albums downloaded on the device. */
class AlbumDownloadRepositoryImpl @Inject constructor() {
    /** Reads the database: call it off the main thread. */
    fun isDownloaded(albumId: String) = DbInterfaceImpl.getInstance().isDownloaded(albumId, "album")
}
