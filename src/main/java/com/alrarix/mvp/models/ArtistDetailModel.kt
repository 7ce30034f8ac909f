/*
 * Serves one artist's page. The detail is fetched once and then answered from the artist field
 * until clearCache empties it. The favourite mark is read and toggled on the server. The artist's
 * station is found as the first station in the full list whose "artist_id" matches, then posted on
 * the event bus; with no match or a failed request nothing is posted.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.events.SelectedStationEvent
import com.alrarix.events.ShuffleClickEvent
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.ArtistDetailMVP
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.tasks.ArtistDetailTask
import com.alrarix.managers.request.tasks.FavoriteArtistTask
import com.alrarix.managers.request.tasks.GenreRadioArtistTask
import com.alrarix.models.ArtistVO
import com.draralor.imk.events.BusProvider
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.User
import com.draralor.imk.utils.Util

/** The artist of the page, kept while the page lives; the user's favourite mark of it on the server. */
class ArtistDetailModel(private val context: Context, private val artistId: String) : RequestsModel(), ArtistDetailMVP.Model {

    /**
     * Null until the first successful detail request, and null again after clearCache.
     */
    private var artist: ArtistVO? = null

    override fun requestArtistDetail(success: GenericCallback<ArtistVO>, errorCallback: ErrorCallback) {
        // A held artist is returned at once with no request, so repeat calls after the first
        // success cost nothing.
        artist?.let { return success.onSuccess(it) }
        // The artist is stored before the callback runs, so getArtist already returns it inside
        // success.
        send(ArtistDetailTask(context, artistId), { artist = it; success.onSuccess(it) }, errorCallback)
    }

    /** An unanswered question leaves the mark as the detail gave it. */
    override fun requestIsFavorite(success: GenericCallback<Boolean>) = send(FavoriteArtistTask(context, artistId, false), success::onSuccess, null)

    /**
     * Sends the same task as requestIsFavorite, with true instead of false, and its failures reach
     * errorCallback.
     */
    override fun requestToggleFavorite(success: GenericCallback<Boolean>, errorCallback: ErrorCallback) =
        send(FavoriteArtistTask(context, artistId, true), success::onSuccess, errorCallback)

    override fun getArtist() = artist

    override fun isPreview() = MySubscription.isPreview(context)

    /** The artist's own station, played as a station chosen in a list is. */
    override fun startRadioPredictive() = send(GenreRadioArtistTask(context), { stations ->
        stations.firstOrNull { it.toJson().optString("artist_id") == artistId }?.let { BusProvider.getInstance().post(SelectedStationEvent(it)) }
    }, null)

    /**
     * Both the name and the email of the stored user must be non-empty.
     */
    override fun userHasCompleteData() = User.loadSharedPreference(context).let { Util.isNotEmpty(it.name) && Util.isNotEmpty(it.email) }

    /**
     * The key is also passed as the second argument to getString, as getApaText does.
     */
    override fun getIncompleteDataMessage(requestCode: Int): String =
        ApaManager.getInstance().metadata.getString("complete_your_data", "complete_your_data")

    /**
     * Only posts the event with this artist's id; nothing is played here.
     */
    override fun sendShuffleClickEvent() = BusProvider.getInstance().post(ShuffleClickEvent(artistId))

    override fun clearCache() {
        // The next requestArtistDetail sends a request again.
        artist = null
    }
}
