/*
 * Walks a podcast's episodes with an index held here rather than in the Podcast, and reads the
 * episode list again on every call, so a list that grows or shrinks is seen at once.
 */
package com.alrarix.playermanager.controls;

import com.alrarix.models.Episode;
import com.alrarix.models.Podcast;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.List;

/** A podcast, from an episode on to the following ones. */
public class PodcastControls extends Controls {

    private final Podcast podcast;
    private int index;

    public PodcastControls(Podcast podcast, int index) {
        this.podcast = podcast;
        this.index = index;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    @Override
    public MediaInfo getCurrent() {
        List<Episode> episodes = podcast.getEpisodes();
        return index < episodes.size() ? episodes.get(index) : null;
    }

    @Override
    public boolean next() {
        // With five episodes at index 4, 5 >= 5 returns false and the index stays where it is.
        if (index + 1 >= podcast.getEpisodes().size()) return false;
        index++;
        return true;
    }

    @Override
    public boolean previous() {
        if (index <= 0) return false;
        index--;
        return true;
    }
}
