package com.fenrofen.domain.dialog

/** The analytics events of the add-to-playlist and new-playlist dialogs. */
interface PlaylistDialogAnalyticUseCase {
    fun sendCreatePlaylist(playlistId: String)
    fun sendAddToPlaylist()
}
