package com.alrarix.managers.player

import android.content.Context
import com.alrarix.models.Episode
import com.alrarix.playermanager.db.dao.PlayerStateDao
import com.alrarix.playermanager.offline.DownloadManagerUtil
import com.alrarix.utils.BackgroundUtil
import com.google.android.exoplayer2.offline.Download

/** An episode's download state and where the user left it, read off the main thread. */
class EpisodeDownloadStateProviderK(private val context: Context) {

    /** Gives 0 not downloaded, 1 downloaded, 2 queued, 3 downloading or 4 incomplete. */
    fun getDownloadStateCallback(episode: Episode, callback: (Int) -> Unit) {
        BackgroundUtil.executeLongTaskInBackground {
            val download = DownloadManagerUtil.getDownloadManager(context).downloadIndex.getDownload(episode.idEpisode)
            callback(
                when (download?.state) {
                    Download.STATE_COMPLETED -> 1
                    Download.STATE_QUEUED, Download.STATE_RESTARTING -> 2
                    Download.STATE_DOWNLOADING -> 3
                    Download.STATE_STOPPED, Download.STATE_FAILED -> 4
                    else -> 0
                }
            )
        }
    }

    /** Gives the saved position (0 for none) and whether the episode was heard to its end. */
    fun getPodcastDurationProgress(podcastId: String, episodeId: String, callback: (Long, Boolean) -> Unit) {
        BackgroundUtil.executeLongTaskInBackground {
            val position = PlayerStateDao().get(PlayerStateDao.PODCAST_PROGRESS + podcastId)?.optLong(episodeId) ?: 0
            callback(maxOf(position, 0), position == -1L)
        }
    }
}
