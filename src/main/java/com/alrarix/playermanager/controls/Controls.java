package com.alrarix.playermanager.controls;

import com.alrarix.playermanager.interfaces.MediaInfo;

/**
 * What the player is playing and what comes next: a playlist, a podcast or one item.
 */
public abstract class Controls {

    /** The item to play now, or null. */
    public abstract MediaInfo getCurrent();

    /** Moves to the next item; false at the end. */
    public boolean next() {
        return false;
    }

    /** Moves to the previous item; false at the start. */
    public boolean previous() {
        return false;
    }
}
