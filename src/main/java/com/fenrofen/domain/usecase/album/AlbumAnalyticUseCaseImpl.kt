/*
 * Builds analytics events for album and track actions and sends them through the injected
 * engagement use case. Each event carries a bundle built from the album or track: its id, a fixed
 * content type, the lowercased title and artist when they are present, and a user type read from
 * the subscription state. The play event also depends on that state, so its event name changes
 * with the user's plan.
 */
package com.fenrofen.domain.usecase.album

import android.content.Context
import android.os.Bundle
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO
import com.fenrofen.domain.album.AlbumAnalyticsUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription
import javax.inject.Inject

class AlbumAnalyticUseCaseImpl @Inject constructor(
    val firebaseEngagementUseCase: FirebaseEngagementUseCase,
) : AlbumAnalyticsUseCase {

    /**
     * Title and author are added only when non-null, so those keys may be missing; when present
     * they are lowercased.
     */
    private fun getBundleAlbum(albumVO: AlbumVO): Bundle =
        Bundle().apply {
            putString("content_id", albumVO.id)
            putString("content_type", "album")
            albumVO.albumName?.let {
                putString("content_title", it.lowercase())
            }
            albumVO.artistNameAsString?.let {
                putString("content_author", it.lowercase())
            }
            putString("user_type", getUserAnalytics())
        }

    private fun getBundleTrack(track: TrackVO): Bundle =
        Bundle().apply {
            putString("content_id", track.id)
            putString("content_type", "song")
            track.name?.let {
                putString("content_title", it.lowercase())
            }
            track.artistNameAsString?.let {
                putString("content_author", it.lowercase())
            }
            putString("user_type", getUserAnalytics())
        }

    /**
     * Reads the subscription state from the application context each time a bundle is built, so
     * the value matches the plan at that moment. Preview maps to "free" and any other state to
     * "unlimited".
     */
    private fun getUserAnalytics(): String =
        if (MySubscription.isPreview(MyApplication.getAppContext())) {
            "free"
        } else {
            "unlimited"
        }

    override fun sendDownloadAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("download_content", getBundleAlbum(albumVO))
    }

    override fun sendFavoriteAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("add_to_favorites", getBundleAlbum(albumVO))
    }

    override fun sendMenuAlbumAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("select_context_menu", getBundleAlbum(albumVO))
    }

    override fun sendMenuTrackAnalytic(trackVO: TrackVO) {
        // Puts one extra key on top of the plain track bundle, so the track context-menu event
        // also records the option "open context menu".
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO).apply { putString("content_option", "open context menu") }
        )
    }

    /**
     * Preview users log "content_play", while all other users are logged through
     * sendShuffleAnalytic as "content_play_random". The bundle is the same in both cases; only the
     * event name differs.
     */
    override fun sendPlayAnalytic(albumVO: AlbumVO) {
        if (MySubscription.isPreview(MyApplication.getAppContext())) {
            firebaseEngagementUseCase.sendEvent("content_play", getBundleAlbum(albumVO))
        } else {
            sendShuffleAnalytic(albumVO)
        }
    }

    override fun sendScreen(context: Context) {
        firebaseEngagementUseCase.sendScreen(
            context = context, uniqueName = "album_detail"
        )
    }

    override fun sendShareAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("share_content", getBundleAlbum(albumVO))
    }

    override fun sendShuffleAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("content_play_random", getBundleAlbum(albumVO))
    }

    override fun sendTrackSelected(track: TrackVO) {
        firebaseEngagementUseCase.sendEvent("content_select_play", getBundleTrack(track))
    }
}
