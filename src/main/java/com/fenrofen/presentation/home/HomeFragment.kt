/*
 * Requests the store's top tracks through the shared request manager and, when they arrive, lists
 * their titles; tapping a title plays the top list from that track. The request is queued in
 * onCreateView. Its success callback builds rows into the home_tops container, and a failure is
 * only logged.
 */
package com.fenrofen.presentation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.TopGetAppTopsTask
import com.alrarix.models.PlaylistVO
import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.lib.R
import org.json.JSONObject

/** Home's start: the tops of the user's store; a tap plays the tops from that track on. */
class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val list = view.findViewById<LinearLayout>(R.id.home_tops)
        val task = TopGetAppTopsTask(requireContext())
        // The answer can arrive after the fragment is detached; isAdded guards show, whose
        // requireContext and getString would throw then.
        task.onRequestSuccess = RequestTask.OnRequestListenerSuccess { tops -> if (isAdded) show(list, tops) }
        task.onRequestFailed = RequestTask.OnRequestListenerFailed { GeneralLog.e("HomeFragment", "no tops", it) }
        RequestMusicManager.getInstance().addRequest(task)
        return view
    }

    private fun show(list: LinearLayout, tops: JSONObject) {
        // Wraps the response's tracks array in a playlist with id 0 and a localized title, so the
        // player manager can play it like any other playlist.
        val playlist = PlaylistVO(JSONObject().put("id", 0).put("title", getString(R.string.home_tops)).put("tracks", tops.optJSONArray("tracks")))
        playlist.trackList.forEachIndexed { index, track ->
            list.addView(TextView(requireContext()).apply {
                text = track.title
                textSize = 18f
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    // Every row shares one PlaylistVO; setting position before playing picks the
                    // start track, so tapping the third row sets position 2.
                    playlist.position = index
                    PlayerMusicManager.getInstance().playPlaylist(playlist)
                }
            })
        }
    }
}
