/*
 * Declares the album screen's analytics calls. Most of them take the AlbumVO the event concerns,
 * two take the chosen TrackVO, and the screen-view call takes a Context instead of a model.
 */
package com.fenrofen.domain.album

import android.content.Context
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO

/** The analytics events of an album. */
interface AlbumAnalyticsUseCase {
    fun sendDownloadAnalytic(albumVO: AlbumVO)
    fun sendFavoriteAnalytic(albumVO: AlbumVO)
    fun sendMenuAlbumAnalytic(albumVO: AlbumVO)
    fun sendMenuTrackAnalytic(trackVO: TrackVO)
    fun sendPlayAnalytic(albumVO: AlbumVO)
    fun sendScreen(context: Context)
    fun sendShareAnalytic(albumVO: AlbumVO)
    fun sendShuffleAnalytic(albumVO: AlbumVO)
    fun sendTrackSelected(track: TrackVO)
}
