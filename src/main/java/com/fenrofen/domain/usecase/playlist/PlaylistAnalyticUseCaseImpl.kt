/*
 * Builds analytics event bundles for playlist and track interactions and passes each one, with an
 * event name, to FirebaseEngagementUseCase. Each public method picks an event name and one of two
 * private bundle builders. Both builders add content id, type, lowercased title, author and a
 * user_type taken from the subscription preview status. sendPlayAnalytic checks the same preview
 * status to choose between the plain play event and the shuffle event.
 */
package com.fenrofen.domain.usecase.playlist

import android.content.Context
import android.os.Bundle

import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription

import java.util.Locale

import javax.inject.Inject

class PlaylistAnalyticUseCaseImpl @Inject constructor(
    val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : PlaylistAnalyticsUseCase {
    override fun sendScreen(context: Context) {
        firebaseEngagementUseCase.sendScreen(context, "playlist_detail")
    }

    override fun sendPlayAnalytic(playlistVO: PlaylistVO) {
        // Preview users are reported as "content_play", and all other users are routed through
        // sendShuffleAnalytic as "content_play_shuffle".
        if (MySubscription.isPreview(MyApplication.getAppContext())) {
            firebaseEngagementUseCase.sendEvent(
                "content_play",
                getBundlePlaylist(
                    playlistVO
                )
            )
        } else {
            sendShuffleAnalytic(playlistVO)
        }
    }

    override fun sendMenuPlaylistAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent("select_context_menu", getBundlePlaylist(playlistVO))
    }

    override fun sendMenuTrackAnalytic(trackVO: TrackVO) {
        // apply adds content_option to the track bundle before sending, so this event carries one
        // more key than sendTrackSelected.
        firebaseEngagementUseCase.sendEvent("select_context_menu", getBundleTrack(trackVO).apply {
            putString("content_option", "open context menu")
        })
    }

    override fun sendDownloadAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent("download_content", getBundlePlaylist(playlistVO))
    }

    override fun sendFavoriteAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent("add_to_favorites", getBundlePlaylist(playlistVO))
    }

    override fun sendShareAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent("share_content", getBundlePlaylist(playlistVO))
    }

    override fun sendShuffleAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent("content_play_shuffle", getBundlePlaylist(playlistVO))
    }

    override fun sendTrackSelected(track: TrackVO) {
        firebaseEngagementUseCase.sendEvent("content_select_play", getBundleTrack(track))
    }


    private fun getBundlePlaylist(playlistVO: PlaylistVO): Bundle {
        val data = Bundle()
        // The id is stored as its string form through the template, whatever its declared type.
        data.putString("content_id", "${playlistVO.id}")
        data.putString("content_type", "playlist")
        // A null title leaves the key out instead of storing null, and Locale.ROOT keeps the
        // lowercasing the same on every device locale.
        playlistVO.title?.let { data.putString("content_title", it.lowercase(Locale.ROOT)) }
        // playlist type 4 is a playlist created by a user
        if (4 == playlistVO.playlistType) {
            data.putString("content_author", "user playlist")
        } else {
            // Every playlistType other than 4 gets this fixed author label.
            data.putString("content_author", "claro musica")
        }
        data.putString("user_type", getUserAnalytics())
        return data
    }


    private fun getBundleTrack(trackVO: TrackVO): Bundle {
        val data = Bundle()
        data.putString("content_id", trackVO.id)
        data.putString("content_type", "song")
        trackVO.name?.let { data.putString("content_title", it.lowercase(Locale.ROOT)) }
        // The author comes from artistNameAsString, lowercased like the title, and is skipped when
        // null.
        trackVO.artistNameAsString?.let { data.putString("content_author", it.lowercase(Locale.ROOT)) }
        data.putString("user_type", getUserAnalytics())
        return data
    }

    /**
     * Preview status is read from the application context on each call, so user_type reflects the
     * subscription state at the time the bundle is built.
     */
    private fun getUserAnalytics(): String {
        return if (MySubscription.isPreview(MyApplication.getAppContext())) {
            "free"
        } else {
            "unlimited"
        }
    }
}
