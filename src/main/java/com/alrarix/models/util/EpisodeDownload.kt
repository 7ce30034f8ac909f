/*
 * Pairs an episode with its podcast; equality compares both properties.
 */
package com.alrarix.models.util

import com.alrarix.models.Episode
import com.alrarix.models.Podcast

data class EpisodeDownload(var podcast: Podcast, var episode: Episode)
