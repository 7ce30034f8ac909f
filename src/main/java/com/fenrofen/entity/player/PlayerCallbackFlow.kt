/*
 * Defines the closed set of player events, each a singleton when it carries no data or a data
 * class holding its payload, so a when over them can be exhaustive without an else branch.
 */
package com.fenrofen.entity.player

import com.alrarix.models.PlaylistVO
import com.alrarix.playermanager.interfaces.MediaInfo

sealed interface PlayerCallbackFlow {
    object None: PlayerCallbackFlow
    object Release: PlayerCallbackFlow
    data class IntervalChange(val progress: Long): PlayerCallbackFlow
    /**
     * mediaInfo is nullable, so handlers must cope with a state change that has no media attached.
     */
    data class PlayerChange(val state: Int, val mediaInfo: MediaInfo?): PlayerCallbackFlow
    data class ListChange(val mediaInfoList: List<MediaInfo>?, val controlType: Int) : PlayerCallbackFlow
    data class MediaChange(val mediaInfo: MediaInfo?, val controlType: Int): PlayerCallbackFlow
    data class PauseByException(val errorId: Int, val playlistVO: PlaylistVO?): PlayerCallbackFlow
    data class PlaybackStateChange(val playbackState: Int): PlayerCallbackFlow
    data class Progress(val duration: Long, val position: Long): PlayerCallbackFlow
    object CastSessionAvailable: PlayerCallbackFlow
    object CastSessionUnavailable: PlayerCallbackFlow
    object CastSessionStartFailed: PlayerCallbackFlow
}
