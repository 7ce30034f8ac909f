package com.fenrofen.domain.playlist

import android.content.Context
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO

/** A playlist with its songs. */
interface PlayListInfoUseCase {
    /** The playlist, or null when it can't be had (offline, one that is not downloaded). */
    suspend fun getPlaylist(id: Int): PlaylistVO?
}

/** What the user may do with a playlist. */
interface PlayListUseCase {
    /** The user's own playlist, while online. */
    fun canDelete(playlist: PlaylistVO): Boolean

    /** Plays it from its first song; offline, only its downloaded songs. */
    fun play(playlist: PlaylistVO)
}

interface PlaylistDeletionUseCase {
    /** Deletes the user's playlist; the text of the failure, or null. */
    suspend fun delete(playlist: PlaylistVO): String?
}

/** The analytics events of a playlist's page. */
interface PlaylistAnalyticsUseCase {
    fun sendScreen(context: Context)
    fun sendPlayAnalytic(playlistVO: PlaylistVO)
    fun sendMenuPlaylistAnalytic(playlistVO: PlaylistVO)
    fun sendMenuTrackAnalytic(trackVO: TrackVO)
    fun sendDownloadAnalytic(playlistVO: PlaylistVO)
    fun sendFavoriteAnalytic(playlistVO: PlaylistVO)
    fun sendShareAnalytic(playlistVO: PlaylistVO)
    fun sendShuffleAnalytic(playlistVO: PlaylistVO)
    fun sendTrackSelected(track: TrackVO)
}
