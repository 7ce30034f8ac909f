/*
 * Serves a genre's radio page, or the DJ page when no genre is given. Stations come from the full
 * list filtered by their JSON "genre" value, and mixes come from the DJ list. play sends a mix to
 * the player directly but sends a station through the event bus; any item that is neither a DjSong
 * nor a Radio throws ClassCastException.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.events.SelectedStationEvent
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.GenreRadioDetailMVP
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.tasks.DjListTask
import com.alrarix.managers.request.tasks.GenreRadioArtistTask
import com.alrarix.models.DjSong
import com.alrarix.models.MediaItemVO
import com.alrarix.models.Radio
import com.draralor.imk.events.BusProvider

/** A genre's stations among the store's, or, without a genre, the DJs' mixes. */
class GenreRadioDetailModel(private val context: Context, private val genreId: String?) : RequestsModel(), GenreRadioDetailMVP.Model {

    override fun isDJ() = genreId == null

    /**
     * The filter compares with genreId as given. optString never returns null, so with a null
     * genreId the list is always empty.
     */
    override fun getGenreRadios(success: GenericCallback<List<Radio>>, errorCallback: ErrorCallback) =
        send(GenreRadioArtistTask(context), { stations -> success.onSuccess(stations.filter { it.toJson().optString("genre") == genreId }) }, errorCallback)

    override fun getDjRadios(success: GenericCallback<List<DjSong>>, errorCallback: ErrorCallback) = send(DjListTask(context), success::onSuccess, errorCallback)

    /** A station plays as one chosen in a list does; a mix plays at once. */
    override fun play(item: Any) = if (item is DjSong) PlayerMusicManager.getInstance().playDjSong(item)
        else BusProvider.getInstance().post(SelectedStationEvent(item as Radio))

    /**
     * Any item that is not a MediaItemVO throws ClassCastException.
     */
    override fun getRadioNotificationInfo(item: Any) = item as MediaItemVO
}
