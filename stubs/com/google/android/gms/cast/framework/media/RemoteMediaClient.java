/*
 * Stand-in for the Cast framework's remote media client (never created here: no session exists).
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public abstract class RemoteMediaClient {

    public abstract MediaInfo getMediaInfo();

    public abstract int getIdleReason();
}
