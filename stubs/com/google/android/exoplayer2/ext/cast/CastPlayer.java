/*
 * Stand-in for ExoPlayer's Cast extension player (the extension is not served): a player for a
 * cast device. No cast device is ever found here, so it stays idle with nothing to play.
 */
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.framework.CastContext;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class CastPlayer extends SimpleBasePlayer {

    public CastPlayer(CastContext castContext) {
        super(Looper.getMainLooper());
    }

    @Override
    protected State getState() {
        return new State.Builder().setAvailableCommands(Commands.EMPTY).build();
    }

    /** Stops playback on the device; reset also clears its queue. */
    public void stop(boolean reset) {
        stop();
        if (reset) clearMediaItems();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        return Futures.immediateVoidFuture();
    }
}
