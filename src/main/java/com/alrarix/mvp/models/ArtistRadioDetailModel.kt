/*
 * Lists an artist's stations by fetching the full station list and keeping those whose JSON
 * "artist_id" equals artistId. It also fetches the artist detail for the image and a station's
 * stream URL. A Radio plays by being posted on the event bus.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.events.SelectedStationEvent
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.ArtistRadioDetailMVP
import com.alrarix.managers.request.tasks.ArtistDetailTask
import com.alrarix.managers.request.tasks.GenreRadioArtistTask
import com.alrarix.managers.request.tasks.RadioStreamTask
import com.alrarix.models.ArtistVO
import com.alrarix.models.Radio
import com.draralor.imk.events.BusProvider
import com.draralor.imk.model.ArtistRadio
import org.json.JSONObject

/** An artist's stations among the store's; a station plays once its stream is known. */
class ArtistRadioDetailModel(private val context: Context, private val artistId: String) : RequestsModel(), ArtistRadioDetailMVP.Model {

    /**
     * Matching uses string equality. optString reads a missing "artist_id" as "", so stations
     * without it are dropped, and no match gives an empty list.
     */
    override fun getArtistRadios(success: GenericCallback<List<ArtistRadio>>, errorCallback: ErrorCallback) =
        send(GenreRadioArtistTask(context), { stations ->
            success.onSuccess(stations.map { it.toJson() }.filter { it.optString("artist_id") == artistId }.map { ArtistRadio(it) })
        }, errorCallback)

    /**
     * No error callback is passed, so the caller hears only of success.
     */
    override fun getArtistRadioImage(success: GenericCallback<ArtistVO>) = send(ArtistDetailTask(context, artistId), success::onSuccess, null)

    override fun getArtistRadioUrl(stationId: String, success: GenericCallback<String>) = send(RadioStreamTask(context, stationId), success::onSuccess, null)

    /**
     * The JSON is written to text and parsed again, so the Radio gets its own JSONObject, separate
     * from the one toJson returned.
     */
    override fun getRadio(artistRadio: ArtistRadio) = Radio(JSONObject(artistRadio.toJson().toString()))

    override fun play(radio: Radio) = BusProvider.getInstance().post(SelectedStationEvent(radio))

    /**
     * Builds a fresh Radio through getRadio on each call.
     */
    override fun getRadioNotificationInfo(artistRadio: ArtistRadio) = getRadio(artistRadio)
}
