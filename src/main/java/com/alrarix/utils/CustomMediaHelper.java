package com.alrarix.utils;

import android.content.Context;

import com.alrarix.service.MediaBrowserHelper;

/** The home screen's connection to the media service. */
public class CustomMediaHelper extends MediaBrowserHelper {

    public CustomMediaHelper(Context context) {
        super(context);
    }
}
