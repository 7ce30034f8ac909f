package com.fenrofen.presentation.dialog.contextmenu

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.alrarix.activities.PlayerActivity
import com.draralor.imk.lib.R
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType

private fun DialogFragment.param() = BundleCompat.getParcelable(requireArguments(), "param", ContextMenuType::class.java)

/** The artists of what plays. */
class ArtistSelectDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val artists = (param() as ContextMenuType.ArtistSelect).artists
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.player_artists)
            .setItems(artists.toTypedArray(), null)
            .create()
    }
}

/** What can be done with the track that plays. */
class TrackOptionsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = param() as ContextMenuType.TrackOptions
        return AlertDialog.Builder(requireContext())
            .setTitle(options.track.title)
            .setItems(arrayOf(getString(R.string.player_share))) { _, _ -> (requireActivity() as PlayerActivity).legacyShareDialog(options.track) }
            .create()
    }
}
