/*
 * Restores the music player's state from stored data, choosing what to prepare by connectivity and
 * by whether the player already has controls. Offline with no controls, the last stored podcast
 * wins; otherwise the stored current playlist is prepared only if it still has tracks available
 * offline. Offline with existing controls, the loaded content is kept only when it is still
 * playable offline, and otherwise the player is released. Online with no controls, the stored
 * playlist comes first, then the last radio, DJ song and podcast, in that order. Callback-based
 * lookups are turned into suspend calls, and player preparation and release run on the Main
 * dispatcher.
 */
package com.fenrofen.domain.usecase.common.playerManager

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Episode
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.playermanager.controls.PlaylistControls
import com.alrarix.playermanager.controls.PodcastControls
import com.alrarix.playermanager.db.dao.CurrentPlaylistFileDao
import com.alrarix.playermanager.interfaces.MediaInfo
import com.draralor.imk.services.Connectivity
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PlayerMusicManagerUseCasePreloadDataImpl @Inject constructor(
    private val pm: PlayerMusicManager,
) : PlayerMusicManagerUseCasePreloadData {

    override suspend fun preloadData(context: Context) = coroutineScope {

        if(Connectivity.isOfflineMode(context)) {
            // Null controls means nothing is loaded yet, so the state has to be rebuilt from the
            // database.
            if (pm.controls == null) {
                // Offline, a stored podcast takes precedence over the stored playlist.
                when (val lastPodcastDb = pm.lastPodcastFromDB) {
                    null -> {
                        when (val playlistDb = getPlaylistDB(context)) {
                            // With neither a podcast nor a playlist stored, the player is
                            // released.
                            null -> releasePlayer()
                            else -> {
                                // The playlist is prepared only when offline filtering leaves at
                                // least one track.
                                when (filterOfflinePlaylist(playlist = playlistDb)) {
                                    // Preparing and restoring the status both happen on Main, and
                                    // a failure in either releases the player rather than leaving
                                    // it half prepared.
                                    true -> withContext(Main) {
                                        try {
                                            pm.preparePlaylist(playlistDb)
                                            setControllers()
                                        } catch (ex: Exception) {
                                            releasePlayer()
                                        }
                                    }

                                    // When no tracks remain offline, the player is left untouched.
                                    false -> {}
                                }
                            }
                        }
                    }

                    else -> withContext(Main) {
                        pm.preparePodcast(lastPodcastDb)
                    }
                }
            } else {
                // The player already has controls, so the check is whether the loaded content
                // still plays offline.
                when (pm.controls) {
                    is PlaylistControls -> {
                        when (val playlistDb = pm.playlist) {
                            // Playlist controls without a playlist are left unchanged.
                            null -> {}
                            else -> {
                                when (filterOfflinePlaylist(playlist = playlistDb)) {
                                    true -> {
                                        setControllers()
                                    }

                                    false -> {
                                        releasePlayer()
                                    }
                                }
                            }
                        }
                    }
                    is PodcastControls -> {
                        // Podcast controls are kept only when the current media is an Episode that
                        // is stored offline.
                        when (filterOfflinePodcast(pm.currentMediaInfo)) {
                            true -> {}
                            false -> releasePlayer()
                        }
                    }
                    else -> {
                        // In offline mode, any other kind of controls is released.
                        releasePlayer()
                    }
                }
            }
        } else {
            // Online, only the case with no controls is handled, and existing controls stay as
            // they are.
            when (pm.controls) {
                null -> {
                    // If no playlist is stored, the fallbacks are radio, then DJ song, then
                    // podcast; if none of these exist, nothing is prepared.
                    when (val currentPlaylist = getPlaylistDB(context)) {
                        null -> {
                            val lastRadioFromDb = pm.lastRadioFromDb
                            when {
                                lastRadioFromDb != null -> {
                                    withContext(Main) {
                                        pm.prepareRadio(lastRadioFromDb)
                                    }
                                }
                                else -> {
                                    val lastSongFromDb = pm.lastDjSongFromDb
                                    when {
                                        lastSongFromDb != null -> {
                                            withContext(Main) {
                                                pm.prepareDjSong(lastSongFromDb)
                                            }
                                        }
                                        else -> {
                                            val lastPodcastDb = pm.lastPodcastFromDB
                                            when {
                                                lastPodcastDb != null -> {
                                                    withContext(Main) {
                                                        pm.preparePodcast(lastPodcastDb)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        else -> {
                            withContext(Main) {
                                try {
                                    pm.preparePlaylist(currentPlaylist)
                                    setControllers()
                                } catch (ex: Exception) {
                                    releasePlayer()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resumes with true only if the filtered playlist is non-null and has a non-empty trackList,
     * so a playlist filtered down to zero tracks gives false.
     */
    private suspend fun filterOfflinePlaylist(playlist: PlaylistVO): Boolean = suspendCancellableCoroutine { continuation ->
        pm.filterOfflinePlaylist(playlist, object : GenericCallback<PlaylistVO> {
            override fun onSuccess(playlist: PlaylistVO?) {
                when {
                    playlist != null && playlist.trackList != null && playlist.trackList.isNotEmpty() -> {
                        continuation.resume(true)
                    }
                    else -> continuation.resume(false)
                }
            }
        })
    }

    /**
     * Resumes with false at once for any media that is not an Episode, including null.
     */
    private suspend fun filterOfflinePodcast(mediaInfo: MediaInfo?): Boolean = suspendCancellableCoroutine { continuation ->
        when (mediaInfo) {
            is Episode -> {
                // The episode is available offline when its podcast's stored episodes contain it
                DbInterfaceImpl.getInstance().getPlayerOffline(mediaInfo.podcastId, object : GenericCallback<Podcast> {
                    override fun onSuccess(podcast: Podcast?) {
                        when {
                            podcast == null -> continuation.resume(false)
                            else -> {
                                // The episode is matched by id among the podcast's stored
                                // episodes, so a missing episodes list also counts as not offline.
                                val episode = podcast.episodes?.find { it.id == mediaInfo.id }
                                continuation.resume(episode != null)
                            }
                        }
                    }
                })
            }
            else -> continuation.resume(false)
        }
    }

    /**
     * Reads the stored playlist synchronously and resumes immediately with whatever the DAO
     * returns, which may be null.
     */
    private suspend fun getPlaylistDB(context: Context): PlaylistVO? = suspendCancellableCoroutine { continuation ->
        val currentPlaylistDao = CurrentPlaylistFileDao(context)
        continuation.resume(currentPlaylistDao.currentPlaylist)
    }

    /**
     * Loads the saved player status and applies it through the callback; an exception thrown
     * during this call releases the player and is logged.
     */
    private suspend fun setControllers() {
        try {
            pm.loadPlayerStatusFromDb {
                pm.setCurrentPlayerStatus(it)
            }

        } catch (ex: Exception) {
            releasePlayer()
            GeneralLog.e(ex)
        }
    }

    /**
     * The player is always released on the Main dispatcher, whatever context the caller is in.
     */
    private suspend fun releasePlayer() {
        withContext(Main) {
            pm.release()
        }
    }
}
