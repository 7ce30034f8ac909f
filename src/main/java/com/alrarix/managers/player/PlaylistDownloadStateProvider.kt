package com.alrarix.managers.player

import com.alrarix.models.TrackVO
import com.alrarix.playermanager.offline.DownloadManagerUtil
import com.draralor.imk.application.MyApplication
import com.google.android.exoplayer2.offline.Download

/** A playlist's download state from its songs' downloads, read off the main thread. */
open class PlaylistDownloadStateProvider {
    /** 0 none of its songs downloaded, 1 all of them, 3 some still on their way. */
    fun getDownloadState(tracks: List<TrackVO>): Int {
        val index = DownloadManagerUtil.getDownloadManager(MyApplication.getAppContext()).downloadIndex
        val states = tracks.map { index.getDownload(it.id)?.state }
        return when {
            states.all { it == null } -> 0
            states.all { it == Download.STATE_COMPLETED } -> 1
            else -> 3
        }
    }
}

/** An album's download state, as a playlist's. */
class AlbumDownloadStateProvider : PlaylistDownloadStateProvider()
