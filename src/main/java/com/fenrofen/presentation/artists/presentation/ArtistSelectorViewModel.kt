/*
 * Backs the artist picker with two paging flows of top artists, one unfiltered and one following
 * the search text. It also holds the picked ids, toggled by taps, and the two ways out. Pages come
 * from an inner paging source that asks the request manager for one numbered page at a time. Both
 * exits mark the step done on disk and return HOME, and Next also queues the picks first.
 */
package com.fenrofen.presentation.artists.presentation

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AccountTask
import com.alrarix.managers.request.tasks.ArtistTopTask
import com.alrarix.models.ArtistTop
import com.draralor.imk.disk.DiskUtility
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.request
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.entity.artists.ArtistSelectorResponse
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

data class ArtistSelectorFields(val headerLabel: String, val placeHolderLabel: String, val skipButtonLabel: String, val nextButtonLabel: String)

/**
 * The artist picker: the store's top artists page by page, a search over them, and the picks,
 * saved to the account on Next. Skip or Next ends the picker for good.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ArtistSelectorViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    apa: ApaMetaDataRepository,
    private val requestMusicManager: RequestMusicManager
) : ViewModel() {
    /** LAUNCH from the onboarding, HOME from home. */
    val origin: String? = savedStateHandle["origin"] ?: "LAUNCH"
    /**
     * The texts are read once, when the view model is built.
     */
    val artistSelectorFields = mutableStateOf(
        ArtistSelectorFields(apa.getApaText("artists_header"), apa.getApaText("artists_search"), apa.getApaText("artists_skip"), apa.getApaText("artists_next"))
    )
    private val picks = MutableStateFlow<List<String>>(emptyList())
    val clickedCardIds: StateFlow<List<String>> = picks
    /**
     * The unfiltered list passes a null query, while search passes the typed text even when it is
     * empty.
     */
    val artists: Flow<PagingData<ArtistTop>> = pages(null)
    private val query = MutableStateFlow("")
    val searchQuery: StateFlow<String> = query
    /**
     * flatMapLatest drops the previous query's pager when the text changes, so only the latest
     * search keeps loading.
     */
    val searchResults: Flow<PagingData<ArtistTop>> = query.flatMapLatest { pages(it) }.cachedIn(viewModelScope)

    private fun pages(query: String?) = Pager(PagingConfig(PAGE_SIZE)) { ArtistPages(query) }.flow.cachedIn(viewModelScope)

    fun onCardClicked(id: String, name: String) {
        // Toggles the pick. With [a, b], tapping a gives [b] and tapping c gives [a, b, c],
        // keeping the order of first taps.
        picks.value = if (id in picks.value) picks.value - id else picks.value + id
    }

    fun onSearch(text: String) {
        query.value = text
    }

    fun onCleanSearch() {
        query.value = ""
    }

    /**
     * Leaves without saving any picks.
     */
    fun onSkipClick(): ArtistSelectorResponse = done()

    fun onNextClick(): ArtistSelectorResponse {
        // Queued, not awaited: the picker ends at once, whatever the save's outcome.
        requestMusicManager.addRequest(AccountTask(context, "artists", mapOf("ids" to picks.value)))
        return done()
    }

    private fun done(): ArtistSelectorResponse {
        // Both exits set this flag, so the step is over after either one.
        DiskUtility.getInstance().setValueDataStorage(context, NavigationOnBoardingUseCase.ARTISTS_DONE, true)
        return ArtistSelectorResponse(NavigateOnBoardingFlowEvent.HOME)
    }

    private inner class ArtistPages(private val query: String?) : PagingSource<Int, ArtistTop>() {
        /**
         * There is no refresh key, so a refresh loads again from page 0.
         */
        override fun getRefreshKey(state: PagingState<Int, ArtistTop>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ArtistTop> {
            val page = params.key ?: 0
            return try {
                val items = requestMusicManager.request(ArtistTopTask(context, page, query))
                // Page 0 has no previous key, and an empty page ends the list. For example, page 2
                // with six items gives keys 1 and 3, and an empty page 3 stops loading.
                LoadResult.Page(items, if (page == 0) null else page - 1, if (items.isEmpty()) null else page + 1)
            } catch (e: Exception) {
                // The failure goes to the paging load state rather than escaping load.
                LoadResult.Error(e)
            }
        }
    }

    companion object {
        /**
         * Used as the PagingConfig page size; the request itself gets only the page number and the
         * query.
         */
        const val PAGE_SIZE = 6
    }
}
