/*
 * Four small implementations of the playlist use-case interfaces. One reads a playlist as a
 * suspend call. One decides whether the user may delete a playlist and starts its playback. One
 * deletes a playlist on the server and turns a failure into text. One sends two analytics events.
 * None keeps state between calls.
 */
package com.fenrofen.domain.usecase.playlist

import android.content.Context
import android.os.Bundle
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PlaylistEditTask
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.PlaylistsRepository
import com.fenrofen.data.request
import com.fenrofen.domain.dialog.PlaylistDialogAnalyticUseCase
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.domain.playlist.PlayListUseCase
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

class PlayListInfoUseCaseImpl(private val repository: PlaylistsRepository) : PlayListInfoUseCase {
    /**
     * Bridges the repository's callbacks to a suspend call. Success resumes with the playlist and
     * failure resumes with null, so a failed read returns null instead of throwing.
     */
    override suspend fun getPlaylist(id: Int): PlaylistVO? = suspendCancellableCoroutine { continuation ->
        repository.getPlaylist(id, { continuation.resume(it) }, { continuation.resume(null) })
    }
}

class PlayListUseCaseImpl(private val util: UtilUseCase) : PlayListUseCase {
    /**
     * True only when online and the playlist owner's id equals the current user's id.
     */
    override fun canDelete(playlist: PlaylistVO) = !util.isOffline() && playlist.user?.userId == util.getUserId()

    override fun play(playlist: PlaylistVO) {
        val player = PlayerMusicManager.getInstance()
        // Playback starts from the first track; this changes the passed playlist itself.
        playlist.position = 0
        // When offline, the playlist first goes through filterOfflinePlaylist, and its callback
        // plays whatever that returns.
        if (util.isOffline()) player.filterOfflinePlaylist(playlist) { player.playPlaylist(it) } else player.playPlaylist(playlist)
    }
}

class PlaylistDeletionUseCaseImpl(
    private val requestMusicManager: RequestMusicManager,
    private val errorDialogUseCase: ErrorDialogLabelUseCase,
    private val context: Context,
) : PlaylistDeletionUseCase {
    /**
     * Null means the deletion went through. Any exception from the request becomes the error text,
     * so callers test for null.
     */
    override suspend fun delete(playlist: PlaylistVO): String? = try {
        // The server gets the "delete" action with a JSON body holding only the playlist id.
        requestMusicManager.request(PlaylistEditTask(context, "delete", JSONObject().put("playlist", playlist.id)))
        null
    } catch (e: Exception) {
        errorDialogUseCase.getErrorText(e)
    }
}

class PlaylistDialogAnalyticUseCaseImpl(private val firebaseEngagementUseCase: FirebaseEngagementUseCase) : PlaylistDialogAnalyticUseCase {
    /**
     * The new playlist's id travels as content_id in the event bundle.
     */
    override fun sendCreatePlaylist(playlistId: String) =
        firebaseEngagementUseCase.sendEvent("create_playlist", Bundle().apply { putString("content_id", playlistId) })

    override fun sendAddToPlaylist() = firebaseEngagementUseCase.sendEvent("add_to_playlist", Bundle())
}
