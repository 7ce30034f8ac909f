/*
 * Stand-in for the Cast framework's context (the Cast framework is not served and needs Google
 * Play services): no cast device is ever found, so there is never a session.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static final CastContext instance = new CastContext();
    private final SessionManager sessionManager = new SessionManager();

    public static CastContext getSharedInstance(Context context) {
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
