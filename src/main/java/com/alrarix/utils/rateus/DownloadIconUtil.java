package com.alrarix.utils.rateus;

import com.draralor.imk.customviews.DownloadIconView;

public class DownloadIconUtil {

    /** Shows a podcast episode's download state (see DownloadIconView). */
    public static void setDownloadStatePodcast(int state, DownloadIconView view) {
        view.setState(state);
    }
}
