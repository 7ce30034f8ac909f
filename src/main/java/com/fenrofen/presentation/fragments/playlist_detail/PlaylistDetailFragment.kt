/*
 * Shows one playlist from PlaylistViewModel and wires its play, download and delete buttons to it.
 * The view is built once in onCreateView. Two coroutines tied to the view's lifecycle then redraw
 * it: one updates the title, the delete button and the track rows on each new playlist, and the
 * other updates the download label on each download state. While the view exists, the fragment
 * listens to the shared download manager, and every download change asks the view model to
 * recompute the state that feeds the label.
 */
package com.fenrofen.presentation.fragments.playlist_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.alrarix.playermanager.offline.DownloadManagerUtil
import com.draralor.imk.lib.R
import com.fenrofen.presentation.playlist.PlaylistViewModel
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** A playlist's page, opened from My playlists: its songs, and play, download and (the user's own) delete. */
class PlaylistDetailFragment : Fragment(), DownloadManager.Listener {

    /**
     * Kept in this fragment's own store but created with the activity's default factory; the
     * fragment never chooses which playlist is shown and only reads playlist.
     */
    private val viewModel: PlaylistViewModel by viewModels { requireActivity().defaultViewModelProviderFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_playlist, container, false)
        val tracks = view.findViewById<LinearLayout>(R.id.playlist_tracks)
        val download = view.findViewById<TextView>(R.id.playlist_download)
        val delete = view.findViewById<View>(R.id.playlist_delete)
        view.findViewById<View>(R.id.playlist_play).setOnClickListener { viewModel.play() }
        download.setOnClickListener { viewModel.download() }
        delete.setOnClickListener {
            // The callback gets null on success, which pops this page off the back stack, or an
            // error text, which is shown in a dialog whose OK button only dismisses it.
            viewModel.delete { error ->
                if (error == null) NavHostFragment.findNavController(this).popBackStack()
                else AlertDialog.Builder(requireContext()).setMessage(error).setPositiveButton(android.R.string.ok, null).show()
            }
        }
        // Collects only while the view exists; filterNotNull skips null values, so the title and
        // rows are drawn only for a real playlist.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.playlist.filterNotNull().collect { playlist ->
                view.findViewById<TextView>(R.id.playlist_title).text = playlist.title
                // Rechecked on every playlist emission rather than once when the view is created.
                delete.isVisible = viewModel.canDelete()
                // Cleared first, so each emission replaces the rows instead of appending a second
                // copy of them.
                tracks.removeAllViews()
                playlist.trackList.forEach { track ->
                    tracks.addView(TextView(requireContext()).apply {
                        text = track.title
                        textSize = 18f
                        setPadding(0, 24, 0, 24)
                    })
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Maps the integer state to a label: 1 shows the done text, 3 the downloading text,
            // and 0 or any other value the none text.
            viewModel.downloadState.collect {
                download.setText(when (it) {
                    1 -> R.string.download_state_done
                    3 -> R.string.download_state_downloading
                    else -> R.string.download_state_none
                })
            }
        }
        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        DownloadManagerUtil.getDownloadManager(requireContext()).addListener(this)
        viewModel.sendScreen(requireContext())
        return view
    }

    override fun onDestroyView() {
        // Must mirror the addListener in onCreateView, or the manager would keep calling a
        // fragment whose view is gone.
        DownloadManagerUtil.getDownloadManager(requireContext()).removeListener(this)
        super.onDestroyView()
    }

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        // Any download's change triggers a refresh, not only this playlist's; the view model works
        // out the resulting state.
        viewModel.refreshDownloadState()
    }
}
