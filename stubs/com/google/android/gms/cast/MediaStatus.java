/*
 * Stand-in for the Cast SDK's media states (the Cast SDK is not served).
 */
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_ERROR = 4;
}
