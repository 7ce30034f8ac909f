/*
 * Stand-in for the Cast framework's session manager: with no device, no session.
 */
package com.google.android.gms.cast.framework;

public class SessionManager {

    public CastSession getCurrentCastSession() {
        return null;
    }
}
