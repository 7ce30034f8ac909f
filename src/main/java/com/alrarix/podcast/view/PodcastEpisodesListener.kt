package com.alrarix.podcast.view

import com.alrarix.models.Episode

/** What the rows of a podcast's episodes ask of their screen. */
interface PodcastEpisodesListener {
    /** The player's position in the episode that plays, or null. */
    fun getSeekProgress(): Long?
    fun onPlayEpisode(position: Int)
    fun onEpisodeSelected(position: Int, episode: Episode)
    /** clickedState: 0 download, 1 delete, 2 queued, 3 downloading, 4 incomplete. */
    fun onDownloadIconClick(episode: Episode, episodes: List<Episode>, position: Int, clickedState: Int)
}
