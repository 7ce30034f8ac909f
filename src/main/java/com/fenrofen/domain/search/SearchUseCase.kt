/*
 * Searches the catalog for a trimmed query and returns the matches grouped into five lists by
 * kind, with a check for an empty result.
 */
package com.fenrofen.domain.search

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.SearchTask
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.fenrofen.data.request
import javax.inject.Inject

/** What the catalog holds for a query. */
data class SearchResults(
    val artists: List<ArtistVO>,
    val albums: List<AlbumVO>,
    val tracks: List<TrackVO>,
    val radios: List<Radio>,
    val playlists: List<PlaylistVO>,
) {
    /**
     * This is true only when all five lists are empty, so a single matching artist makes the
     * result non-empty.
     */
    fun isEmpty() = artists.isEmpty() && albums.isEmpty() && tracks.isEmpty() && radios.isEmpty() && playlists.isEmpty()
}

/** Searches the catalog. */
interface SearchUseCase {
    suspend fun search(query: String): SearchResults
}

class SearchUseCaseImpl @Inject constructor(private val context: Context, private val requestMusicManager: RequestMusicManager) : SearchUseCase {
    /**
     * The query is trimmed before it is sent, so "  jazz " goes to the server as "jazz".
     */
    override suspend fun search(query: String) = requestMusicManager.request(SearchTask(context, query.trim()))
}
