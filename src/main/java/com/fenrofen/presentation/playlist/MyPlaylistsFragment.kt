/*
 * Fills two LinearLayouts, own and following, with a TextView row per playlist. Offline, both come
 * from downloaded playlists, and the own list is filtered by FollowedPlaylistsModel.isOwner.
 * Online, one PlaylistsPageTask fetches the first page of the user's own playlists, while the
 * followed ones are requested page by page through the pages callback. All results go through
 * show, which adds rows only while the fragment is added.
 */
package com.fenrofen.presentation.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.alrarix.common.utils.GeneralLog
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PlaylistsPageTask
import com.alrarix.models.PlaylistVO
import com.alrarix.mvp.models.FollowedPlaylistsModel
import com.alrarix.repository.FollowingRepositoryImpl
import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.lib.R

/**
 * Home's My playlists: the user's playlists and those the user follows, by pages of 50; offline,
 * those of them that are downloaded. A tap opens the playlist's page.
 */
class MyPlaylistsFragment : Fragment() {

    /**
     * Created in onCreateView and used by the paging callbacks and onDestroyView, so neither may
     * run before the view exists.
     */
    private lateinit var followed: FollowedPlaylistsModel
    /**
     * The one failure callback shared by every request; it only logs.
     */
    private val failed = ErrorCallback { GeneralLog.e("MyPlaylistsFragment", "no playlists", it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_playlists, container, false)
        val own = view.findViewById<LinearLayout>(R.id.my_playlists_own)
        val following = view.findViewById<LinearLayout>(R.id.my_playlists_following)
        followed = FollowedPlaylistsModel(requireContext(), null)
        // Chooses the data source once per view creation.
        if (followed.isOffline()) {
            DbInterfaceImpl.getInstance().getDownloadedPlaylists { show(own, it.filter(followed::isOwner)) }
            followed.getPlaylistDownloaded { show(following, it) }
        } else {
            // Only this single page of own playlists is asked for: start 0, FIRST_PAGE_SIZE items.
            val task = PlaylistsPageTask(requireContext(), "user", followed.getUserId(), 0, FollowingRepositoryImpl.FIRST_PAGE_SIZE)
            task.onRequestSuccess = RequestTask.OnRequestListenerSuccess { show(own, it.playlistVOList) }
            task.onRequestFailed = RequestTask.OnRequestListenerFailed { failed.onError(it) }
            RequestMusicManager.getInstance().addRequest(task)
            // Starts the chain of followed pages: each page that arrives may request the next one.
            followed.requestPlaylistsOnline(pages(following), failed)
        }
        return view
    }

    /** Shows each page, then asks for the next while there is one. */
    private fun pages(list: LinearLayout): GenericCallback<List<PlaylistVO>> = GenericCallback { page ->
        show(list, page)
        // The child count of the list is passed to canRequestMorePlaylists, and a fresh pages
        // callback carries the chain on. The chain stops once the fragment is no longer added or
        // no more pages are allowed.
        if (isAdded && followed.canRequestMorePlaylists(list.childCount)) followed.requestMorePlaylists(0, pages(list), failed)
    }

    private fun show(list: LinearLayout, playlists: List<PlaylistVO>) {
        // Callbacks may arrive after the fragment is removed, and requireContext would throw then,
        // so rows are added only while the fragment is added.
        if (isAdded) playlists.forEach { playlist ->
            list.addView(TextView(requireContext()).apply {
                text = playlist.title
                textSize = 18f
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    // The id is passed under PLAYLIST_ID, the key that PlaylistViewModel reads
                    // from its SavedStateHandle.
                    NavHostFragment.findNavController(this@MyPlaylistsFragment)
                        .navigate(R.id.nav_playlist_detail, bundleOf(PlaylistViewModel.PLAYLIST_ID to playlist.id))
                }
            })
        }
    }

    /** The pages come again from the first when the area opens again. */
    override fun onDestroyView() {
        // The model's cache is cleared before the view goes away.
        followed.clearCache()
        super.onDestroyView()
    }
}
