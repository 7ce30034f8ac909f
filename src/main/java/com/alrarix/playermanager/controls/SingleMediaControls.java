package com.alrarix.playermanager.controls;

import com.alrarix.playermanager.interfaces.MediaInfo;

/** One item with nothing before or after it: a radio or a DJ mix. */
public class SingleMediaControls extends Controls {

    private final MediaInfo media;

    public SingleMediaControls(MediaInfo media) {
        this.media = media;
    }

    @Override
    public MediaInfo getCurrent() {
        return media;
    }
}
