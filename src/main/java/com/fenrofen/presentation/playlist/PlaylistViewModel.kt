/*
 * Loads one playlist by the id in its saved state and exposes it, along with a download state.
 * Every action reads the current playlist value and does nothing, returning null, until it has
 * loaded. Analytics is sent before play and download are called.
 */
package com.fenrofen.presentation.playlist

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.domain.playlist.PlayListUseCase
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** A playlist's page: its songs; it plays, downloads and, the user's own, deletes. */
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    playListInfoUseCase: PlayListInfoUseCase,
    private val playListUseCase: PlayListUseCase,
    private val playlistDeletionUseCase: PlaylistDeletionUseCase,
    private val downloadPlayListUseCase: DownloadPlayListUseCase,
    private val playlistAnalytics: PlaylistAnalyticsUseCase,
) : ViewModel() {

    /**
     * Null until the load in init finishes.
     */
    val playlist = MutableStateFlow<PlaylistVO?>(null)

    /** As DownloadPlayListUseCase tells it. */
    val downloadState = MutableStateFlow(0)

    init {
        viewModelScope.launch {
            // Throws if PLAYLIST_ID is missing. refreshDownloadState must come after the playlist
            // is set, or it would find null and do nothing.
            playlist.value = playListInfoUseCase.getPlaylist(savedStateHandle[PLAYLIST_ID]!!)
            refreshDownloadState()
        }
    }

    /**
     * false while the playlist is not loaded.
     */
    fun canDelete() = playlist.value?.let { playListUseCase.canDelete(it) } ?: false

    fun sendScreen(context: Context) = playlistAnalytics.sendScreen(context)

    fun play() = playlist.value?.let {
        playlistAnalytics.sendPlayAnalytic(it)
        playListUseCase.play(it)
    }

    fun download() = playlist.value?.let {
        playlistAnalytics.sendDownloadAnalytic(it)
        downloadPlayListUseCase.download(it)
    }

    fun refreshDownloadState() = playlist.value?.let {
        // Runs on Dispatchers.IO; the StateFlow can be written from that thread.
        viewModelScope.launch(Dispatchers.IO) { downloadState.value = downloadPlayListUseCase.getDownloadState(it) }
    }

    /** Deletes it; onDone gets the failure's text, or null. */
    fun delete(onDone: (String?) -> Unit) = playlist.value?.let { viewModelScope.launch { onDone(playlistDeletionUseCase.delete(it)) } }

    companion object {
        /**
         * The navigation argument key that MyPlaylistsFragment sets.
         */
        const val PLAYLIST_ID = "playlist_id"
    }
}
