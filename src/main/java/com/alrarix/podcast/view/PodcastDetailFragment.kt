/*
 * The podcast id from the arguments drives one request through the shared request manager. When it
 * answers and the fragment is still added, show sets the title, builds the episodes adapter and
 * only then subscribes to player and download events. From then on, media changes, progress and
 * download changes reach rows by episode id, and playingId keeps the marked episode so only its
 * old and new rows are redrawn. Scrolling until the last row shows asks the adapter for more, and
 * onDestroyView drops both subscriptions.
 */
package com.alrarix.podcast.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.common.utils.GeneralLog
import com.alrarix.extensionfunctions.podcastHTML
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PodcastDetailTask
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.models.util.EpisodeDownload
import com.alrarix.playermanager.offline.DownloadManagerUtil
import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.lib.R
import com.fenrofen.entity.player.PlayerCallbackFlow
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager

/**
 * A podcast's page: its episodes, paged in as the list reaches its end, with the playing one marked
 * and its progress live from the player; a row plays, downloads or tells more of its episode.
 */
class PodcastDetailFragment : Fragment(), PodcastEpisodesListener, PlayerMusicManager.PlayerCallbackListener, DownloadManager.Listener {

    /**
     * Set only in show; ours, onPlayEpisode and onDownloadIconClick read it, and they are reached
     * only through show itself, the adapter or the listeners that show creates after setting it.
     */
    private lateinit var podcast: Podcast
    /**
     * Null until the request answers; every use goes through a safe call, so scrolls and events
     * before then do nothing.
     */
    private var adapter: PodcastEpisodesAdapter? = null
    /**
     * Id of the marked episode; while it is empty, markPlaying has no earlier row to redraw.
     */
    private var playingId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_podcast, container, false)
        val episodes = view.findViewById<RecyclerView>(R.id.podcast_episodes)
        val layout = LinearLayoutManager(requireContext())
        episodes.layoutManager = layout
        episodes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll step while the last visible position is at or past the
                // final item: with 20 rows, index 19 on screen calls addMore.
                adapter?.let { if (layout.findLastVisibleItemPosition() >= it.itemCount - 1) it.addMore() }
            }
        })
        // The id argument is required; the !! throws if the fragment was opened without
        // PODCAST_ID, which PodcastsFragment puts in its navigation bundle.
        val task = PodcastDetailTask(requireContext(), requireArguments().getString(PODCAST_ID)!!)
        // The answer can come after the fragment left its activity, where requireContext inside
        // show would throw, so it is dropped then.
        task.onRequestSuccess = RequestTask.OnRequestListenerSuccess { if (isAdded) show(view, episodes, it) }
        // A failure is only logged; the page keeps the inflated layout with no episodes.
        task.onRequestFailed = RequestTask.OnRequestListenerFailed { GeneralLog.e("PodcastDetailFragment", "no podcast", it) }
        RequestMusicManager.getInstance().addRequest(task)
        return view
    }

    private fun show(view: View, episodes: RecyclerView, podcast: Podcast) {
        this.podcast = podcast
        view.findViewById<TextView>(R.id.podcast_title).text = podcast.title
        // The adapter exists before markPlaying runs, so an episode of this podcast that is
        // already playing is marked at once; media of other podcasts is ignored there.
        adapter = PodcastEpisodesAdapter(podcast.title, podcast.episodes, this, false, requireContext())
        (PlayerMusicManager.getInstance().currentMediaInfo as? Episode)?.let { markPlaying(it) }
        episodes.adapter = adapter
        // Subscribing only after podcast and adapter are set lets the callbacks use both.
        PlayerMusicManager.getInstance().addCallbackListener(this)
        DownloadManagerUtil.getDownloadManager(requireContext()).addListener(this)
    }

    override fun onDestroyView() {
        // The safe call on ourInstance does nothing when it is null; both removals also run when
        // the request never answered and show never subscribed.
        PlayerMusicManager.ourInstance?.removeCallbackListener(this)
        DownloadManagerUtil.getDownloadManager(requireContext()).removeListener(this)
        super.onDestroyView()
    }

    /** Only this podcast's episodes have rows here. */
    private fun ours(media: Any?) = (media as? Episode)?.takeIf { it.podcastId == podcast.id }

    /**
     * Example: with episode a marked and b starting, playingId becomes b, the adapter learns b,
     * then rows a and b redraw; b again, or an episode of another podcast, returns at once.
     */
    private fun markPlaying(episode: Episode) {
        if (ours(episode) == null || episode.id == playingId) return
        val previous = playingId
        playingId = episode.id
        adapter?.setPlayingEpisodeId(playingId)
        if (previous.isNotEmpty()) adapter?.updateItemsByIdEpisode(previous)
        adapter?.updateItemsByIdEpisode(playingId)
    }

    /**
     * Progress takes the episode from the player's current media, not from the event, and updates
     * its seek only when it belongs to this podcast; other events are ignored.
     */
    override fun onPlayerCallback(event: PlayerCallbackFlow) {
        when (event) {
            is PlayerCallbackFlow.MediaChange -> (event.mediaInfo as? Episode)?.let { markPlaying(it) }
            is PlayerCallbackFlow.Progress -> ours(PlayerMusicManager.getInstance().currentMediaInfo)?.let {
                adapter?.updateSeekByIdEpisode(it.id, event.duration, event.position)
            }
            else -> Unit
        }
    }

    /**
     * Null whenever the current media is not an episode of this podcast, so a position is reported
     * only for this podcast's episodes.
     */
    override fun getSeekProgress(): Long? =
        ours(PlayerMusicManager.getInstance().currentMediaInfo)?.let { PlayerMusicManager.getInstance().currentPosition }

    override fun onPlayEpisode(position: Int) {
        // Hands the player the whole podcast with the position, not a single episode.
        PlayerMusicManager.getInstance().playPodcast(podcast, position)
    }

    /** More of the episode: its whole description, and play. */
    override fun onEpisodeSelected(position: Int, episode: Episode) {
        // The padding is in pixels, on a TextView made for this dialog alone.
        val description = TextView(requireContext()).apply { setPadding(48, 24, 48, 0) }
        podcastHTML(description, episode.description)
        // The only button plays the episode at the position the row reported.
        AlertDialog.Builder(requireContext()).setTitle(episode.title).setView(description)
            .setPositiveButton(R.string.podcast_play) { _, _ -> onPlayEpisode(position) }.show()
    }

    /** Downloads the episode, or again after a failure; otherwise cancels or deletes its download. */
    override fun onDownloadIconClick(episode: Episode, episodes: List<Episode>, position: Int, clickedState: Int) {
        // States 0 and 4 start a download through the player manager; every other state removes
        // the download whose request id is the episode id, the same id the download events below
        // use to find the row.
        if (clickedState == 0 || clickedState == 4) {
            PlayerMusicManager.getInstance().downloadEpisode(EpisodeDownload(podcast, episode))
        } else {
            DownloadManagerUtil.getDownloadManager(requireContext()).removeDownload(episode.id)
        }
    }

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        // The request id is taken as the episode id, so each change to a download redraws that
        // episode's row.
        adapter?.updateItemsByIdEpisode(download.request.id)
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        // A removal redraws the same row by its request id.
        adapter?.updateItemsByIdEpisode(download.request.id)
    }

    companion object {
        /**
         * Key of the podcast id argument that onCreateView reads.
         */
        const val PODCAST_ID = "podcast_id"
    }
}
