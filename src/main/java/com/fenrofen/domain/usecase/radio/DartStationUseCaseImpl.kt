package com.fenrofen.domain.usecase.radio

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GenreRadioArtistTask
import com.fenrofen.data.request
import javax.inject.Inject

/** The store's radio stations, by genre. */
class DartStationUseCaseImpl @Inject constructor(private val context: Context, private val requestMusicManager: RequestMusicManager) {

    /** Each genre's id and name, in the order of its first station. */
    suspend fun genres() = requestMusicManager.request(GenreRadioArtistTask(context)).map { it.toJson() }.filter { it.has("genre") }
        .distinctBy { it.getString("genre") }.map { it.getString("genre") to it.getString("genre_name") }
}
