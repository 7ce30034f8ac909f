/*
 * Stand-in for the Cast framework's session (never created here: no device is ever found).
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class CastSession {

    public abstract RemoteMediaClient getRemoteMediaClient();
}
