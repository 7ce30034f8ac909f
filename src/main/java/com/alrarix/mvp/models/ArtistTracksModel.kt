/*
 * Pages an artist's tracks through PagedModel and starts playback by building a playlist of them
 * for PlayerMusicManager. A preview user's single free play is tracked by one stored phonogram id:
 * canPlayFirstFree checks it and records it, and play with firstFree then plays that one track
 * alone.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.events.ShuffleOnlyEvent
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.ArtistTracksMVP
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.tasks.ArtistTracksTask
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.events.BusProvider
import com.draralor.imk.model.MySubscription
import org.json.JSONArray
import org.json.JSONObject

/**
 * The artist's tracks loaded so far, in pages of PAGE, and how they play: a free user has one
 * first free play of a track, then only shuffle.
 */
class ArtistTracksModel(private val context: Context, private val artistId: String) : PagedModel<TrackVO>(PAGE), ArtistTracksMVP.Model {

    override fun requestStartingTracks(success: GenericCallback<List<TrackVO>>, errorCallback: ErrorCallback) =
        starting({ ArtistTracksTask(context, artistId, 0, PAGE) }, success, errorCallback)

    /**
     * The offset is the count of tracks already held, such as 40 after two pages, so callers pass
     * none.
     */
    override fun requestMoreTracks(success: GenericCallback<List<TrackVO>>, errorCallback: ErrorCallback) =
        page(ArtistTracksTask(context, artistId, items.size, PAGE), success::onSuccess, errorCallback)

    override fun canRequestMoreTracks() = more

    override fun isPreview() = MySubscription.isPreview(context)

    override fun isNewFreeExperienceUser() = isPreview

    override fun canPlayFirstFree(phonogramId: Int, play: Boolean): Boolean {
        // A non-preview user may always play, and nothing is stored.
        if (!isPreview) return true
        // The free play is available while the stored value is still the default 0. Once a call
        // with play true stores an id such as 1234, every later check returns false.
        val available = DiskUtility.getInstance().getValueDataStorage(context, FIRST_FREE_PLAY, 0) == 0
        if (available && play) DiskUtility.getInstance().setValueDataStorage(context, FIRST_FREE_PLAY, phonogramId)
        return available
    }

    /**
     * Gives -1 when nothing plays or the current item is not a TrackVO.
     */
    override fun getPlayingPhonogramId() = (PlayerMusicManager.getInstance().currentMediaInfo as? TrackVO)?.phonogramId ?: -1

    /** The first free play is of that track alone; otherwise the tracks play from position. */
    override fun play(position: Int, firstFree: Boolean) =
        play(if (firstFree) listOf(items[position]) else items, if (firstFree) 0 else position)

    override fun playShuffle(artistId: String) {
        // Events for another artist, or events before any track is loaded, are ignored. shuffled
        // returns a new list, so items keeps its order.
        if (artistId == this.artistId && items.isNotEmpty()) play(items.shuffled(), 0)
    }

    /**
     * The list must be non-empty, since the title comes from list[0]. artistId must be numeric
     * text, or toInt throws NumberFormatException.
     */
    private fun play(list: List<TrackVO>, position: Int) = PlayerMusicManager.getInstance().playPlaylist(PlaylistVO(
        JSONObject().put("id", artistId.toInt()).put("title", list[0].artistNameAsString).put("playlist_type", 91)
            .put("position", position).put("tracks", JSONArray(list.map { it.toJson() }))
    ))

    override fun sendShuffleOnlyEvent() = BusProvider.getInstance().post(ShuffleOnlyEvent(artistId))

    companion object {
        const val PAGE = 20
        // Storage key under which the phonogram id of the used free play is kept.
        const val FIRST_FREE_PLAY = "artist_first_free_play"
    }
}
