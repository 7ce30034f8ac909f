/*
 * Two dialog fragments, each opened with a ContextMenuType in its arguments. One lists the artist
 * names it is given. The other offers actions on a track: sharing through the hosting
 * PlayerActivity, opening the add-to-playlist dialog, or fetching the album's details and then
 * downloading it through use cases from the app's Hilt singleton component.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.alrarix.activities.PlayerActivity
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AlbumDetailTask
import com.alrarix.mvp.models.PlaylistAdditionModel
import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC
import com.draralor.imk.lib.R
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType

/**
 * Both dialogs read their parameter under the key "param"; requireArguments throws when the
 * fragment has no arguments.
 */
private fun DialogFragment.param() = BundleCompat.getParcelable(requireArguments(), "param", ContextMenuType::class.java)

/** The artists of what plays. */
class ArtistSelectDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws ClassCastException if the dialog was given another menu type.
        val artists = (param() as ContextMenuType.ArtistSelect).artists
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.player_artists)
            .setItems(artists.toTypedArray(), null)
            .create()
    }
}

/** What can be done with the track that plays: share it, add it to a playlist, download its album. */
class TrackOptionsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val track = (param() as ContextMenuType.TrackOptions).track
        val host = requireActivity()
        val options = listOf(R.string.player_share, R.string.player_add_to_playlist, R.string.player_download_album)
            .take(if (track.albumId.isEmpty()) 2 else 3)
        return AlertDialog.Builder(host)
            .setTitle(track.title)
            .setItems(options.map { getString(it) }.toTypedArray()) { _, which ->
                when (options[which]) {
                    // This works only when the host is a PlayerActivity; otherwise the cast
                    // throws.
                    R.string.player_share -> (host as PlayerActivity).legacyShareDialog(track)
                    R.string.player_add_to_playlist -> AddToPlaylistDialog.newInstance(PlaylistAdditionModel.TYPE_TRACK, track.id)
                        .show(host.supportFragmentManager, null)
                    else -> downloadAlbum(host, track.albumId)
                }
            }
            .create()
    }

    /** The album's songs come first, then the album downloads as a playlist does. */
    private fun downloadAlbum(context: Context, albumId: String) {
        val component = DaggerMyApplication_HiltComponents_SingletonC.of(context)
        val task = AlbumDetailTask(context, albumId)
        // Analytics is sent before the download starts, and both happen only when the album
        // details arrive.
        task.onRequestSuccess = RequestTask.OnRequestListenerSuccess { album ->
            component.albumAnalyticsUseCase().sendDownloadAnalytic(album)
            component.downloadAlbumUseCase().download(album)
        }
        // A failed album request is only logged; the user sees nothing.
        task.onRequestFailed = RequestTask.OnRequestListenerFailed { GeneralLog.e("TrackOptionsDialog", "no album", it) }
        RequestMusicManager.getInstance().addRequest(task)
    }
}
