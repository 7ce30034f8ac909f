/*
 * Derives the artists that have stations from the full station list and hands them to the
 * presenter. It also keeps the carousel position in memory for as long as this model lives.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.interfaces.mvp.RadiosMVP
import com.alrarix.managers.request.tasks.GenreRadioArtistTask
import com.alrarix.models.ArtistStationModel

/** The artists that have stations, in the order of their first station; and where their carousel was left. */
class ArtistRadiosModel(private val context: Context, private val presenter: RadiosMVP.Artist.Presenter) : RequestsModel(), RadiosMVP.Artist.Model {

    private var position = 0

    /**
     * distinctBy keeps the first station for each "artist_id", so stations of A, B, A give artists
     * A then B. Stations without the key are skipped.
     */
    override fun getArtistRadios() = send(GenreRadioArtistTask(context), { stations ->
        val artists = stations.map { it.toJson() }.filter { it.has("artist_id") }.distinctBy { it.getString("artist_id") }
            .map { ArtistStationModel(it.getString("artist_id"), it.getString("artist")) }
        presenter.onArtistRadiosRequestSucceed(ArrayList(artists))
    }, { presenter.onArtistRadiosRequestFailed() })

    override fun getPositionArtist() = position

    override fun savePositionArtist(position: Int) {
        this.position = position
    }
}
