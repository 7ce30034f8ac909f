/*
 * Keeps the query and the state of its search. Each change to the query cancels the pending
 * search; a blank query clears the results, and any other waits TYPING_PAUSE_MS before searching.
 * search sets Loading, then either Success, with the downloaded ids worked out on the IO
 * dispatcher, or Error. The radio genres are loaded once in init.
 */
package com.fenrofen.presentation.searchresult

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.search.SearchResults
import com.fenrofen.domain.search.SearchUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.radio.DartStationUseCaseImpl
import com.fenrofen.entity.common.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Home's search: the query, what the catalog holds for it once typing pauses, which of its albums
 * and playlists are downloaded; with no query, the radio genres to browse.
 */
@HiltViewModel
class SearchResultViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val searchUseCase: SearchUseCase,
    private val darStationUseCase: DartStationUseCaseImpl,
    imageManagerRepository: ImageManagerRepository,
    private val playlistDownloadRepository: PlaylistDownloadRepositoryImpl,
    private val albumDownloadRepository: AlbumDownloadRepositoryImpl,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
) : ViewModel() {

    val query = MutableStateFlow("")

    /** The search of the query; null while the query is blank. */
    val results = MutableStateFlow<Status<SearchResults>?>(null)

    /** The ids of the results' albums and playlists that are downloaded. */
    val downloaded = MutableStateFlow<Set<String>>(emptySet())

    /** The radio genres, by id and name; none when they could not be had. */
    val genres = MutableStateFlow<List<Pair<String, String>>>(emptyList())

    /**
     * The latest search job; cancelling it keeps an older query from writing its results.
     */
    private var search: Job? = null

    init {
        // Any failure leaves the genres empty.
        viewModelScope.launch { genres.value = runCatching { darStationUseCase.genres() }.getOrDefault(emptyList()) }
    }

    fun onQueryChange(text: String) {
        query.value = text
        // Cancelled before the blank check, so a pending search cannot replace the null set below.
        search?.cancel()
        if (text.isBlank()) {
            results.value = null
            return
        }
        search = viewModelScope.launch {
            // A debounce: typing "a" then "ab" within 300 ms cancels the "a" job during its delay,
            // so only "ab" is searched.
            delay(TYPING_PAUSE_MS)
            search(text)
        }
    }

    fun retry() {
        // Searches right away, with no delay, on the current query.
        search = viewModelScope.launch { search(query.value) }
    }

    private suspend fun search(text: String) {
        // Set first so the screen shows the loader while the search runs.
        results.value = Status.Loading
        results.value = try {
            val found = searchUseCase.search(text)
            // The album and playlist ids are checked on the injected IO dispatcher and combined
            // into one set of strings.
            downloaded.value = withContext(dispatcher) {
                (found.albums.map { it.id }.filter(albumDownloadRepository::isDownloaded) +
                        found.playlists.map { it.id.toString() }.filter(playlistDownloadRepository::isDownloaded)).toSet()
            }
            // The analytics event is sent only when the search succeeds, with the trimmed term.
            firebaseEngagementUseCase.sendEvent("search", bundleOf("search_term" to text.trim()))
            Status.Success(found)
        } catch (e: CancellationException) {
            // Rethrown, so a cancelled search ends without setting results to Error.
            throw e
        } catch (e: Exception) {
            // Any other failure becomes Error, with its message or an empty string.
            Status.Error(e.message.orEmpty())
        }
    }

    companion object {
        /**
         * The pause after the last keystroke before a search starts.
         */
        const val TYPING_PAUSE_MS = 300L
    }
}
