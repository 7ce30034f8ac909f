/*
 * A list request runs once for each created view; its answer adds one tappable TextView per
 * podcast to a plain LinearLayout, and a tap navigates to the podcast's page with its id as
 * argument. A failure is only logged and leaves the list empty.
 */
package com.alrarix.podcast.view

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
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PodcastListTask
import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.lib.R

/** Home's Podcasts: the store's podcasts; a tap opens the podcast's page. */
class PodcastsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_podcasts, container, false)
        val list = view.findViewById<LinearLayout>(R.id.podcasts_list)
        val task = PodcastListTask(requireContext())
        // The answer may come after the fragment left its activity, where requireContext would
        // throw; the rows go into the list of the view that sent this request.
        task.onRequestSuccess = RequestTask.OnRequestListenerSuccess { podcasts ->
            if (isAdded) podcasts.forEach { podcast ->
                list.addView(TextView(requireContext()).apply {
                    text = podcast.title
                    textSize = 18f
                    // Size and padding are set in code: 18 scaled pixels of text, 24 pixels above
                    // and below.
                    setPadding(0, 24, 0, 24)
                    setOnClickListener {
                        // The id goes under the detail page's own key, which that page reads as
                        // required.
                        NavHostFragment.findNavController(this@PodcastsFragment)
                            .navigate(R.id.nav_podcast_detail, bundleOf(PodcastDetailFragment.PODCAST_ID to podcast.id))
                    }
                })
            }
        }
        task.onRequestFailed = RequestTask.OnRequestListenerFailed { GeneralLog.e("PodcastsFragment", "no podcasts", it) }
        RequestMusicManager.getInstance().addRequest(task)
        return view
    }
}
