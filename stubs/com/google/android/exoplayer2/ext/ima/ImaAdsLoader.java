/*
 * Stand-in for ExoPlayer's IMA extension (not served; the ad service is not rebuilt here). It asks
 * the ad tag URL (the app's server stand-in) for one VAST ad, has the player play it as a pre-roll
 * through ExoPlayer's ad insertion, and sends the IMA events a played ad gives: LOADED, STARTED,
 * the quartiles, PAUSED when the player pauses it, COMPLETED and ALL_ADS_COMPLETED. An answer
 * without an ad ends in the empty-response ad error. An ad that fails, to load or before its end,
 * ends in the video-play error and then ALL_ADS_COMPLETED, the answer having no other ad.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImaAdsLoader implements AdsLoader, Player.Listener {

    /**
     * The VAST answer is scanned by regex for its first MediaFile and Duration only, whereas the
     * IMA SDK parses the full VAST document, wrappers and pods included.
     */
    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile[^>]*>\\s*([^<\\s]+)\\s*</MediaFile>");
    private static final Pattern DURATION = Pattern.compile("<Duration>(\\d+):(\\d+):(\\d+)</Duration>");
    private static final AdEvent.AdEventType[] QUARTILES = {
            AdEvent.AdEventType.FIRST_QUARTILE, AdEvent.AdEventType.MIDPOINT, AdEvent.AdEventType.THIRD_QUARTILE};

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdEvent.AdEventListener adEventListener;
    private final AdErrorEvent.AdErrorListener errorListener;
    private final Runnable progress = this::update;
    @Nullable
    private Player player;
    @Nullable
    private EventListener eventListener;
    private AdPlaybackState state;
    private boolean started;
    private boolean paused;
    private int quartiles;

    private ImaAdsLoader(Builder builder) {
        adEventListener = builder.adEventListener;
        errorListener = builder.errorListener;
    }

    public static class Builder {
        private AdEvent.AdEventListener adEventListener;
        private AdErrorEvent.AdErrorListener errorListener;

        /**
         * The context is ignored here; the real builder keeps it to set up the IMA SDK.
         */
        public Builder(Context context) {
        }

        /**
         * Companion slots are dropped here, unlike the real builder, which hands them to the IMA
         * SDK.
         */
        public Builder setCompanionAdSlots(Collection<CompanionAdSlot> slots) {
            return this;
        }

        /**
         * The settings are dropped as well, while the real builder passes them to the SDK.
         */
        public Builder setImaSdkSettings(ImaSdkSettings settings) {
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
            adEventListener = listener;
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(this);
        }
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        stop(null, null);
        player = null;
    }

    @Override
    public void setSupportedContentTypes(@NonNull int... contentTypes) {
    }

    @Override
    public void start(@NonNull AdsMediaSource adsMediaSource, @NonNull DataSpec adTagDataSpec, @NonNull Object adsId,
                      @NonNull AdViewProvider adViewProvider, @NonNull EventListener eventListener) {
        this.eventListener = eventListener;
        if (player != null) player.addListener(this);
        // The ad tag is fetched with a plain URL stream on a new thread, not through the IMA SDK,
        // and only the DataSpec's uri is used.
        new Thread(() -> {
            String vast;
            try (InputStream in = new URL(adTagDataSpec.uri.toString()).openStream()) {
                vast = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                vast = "";
            }
            Matcher media = MEDIA_FILE.matcher(vast);
            Matcher duration = DURATION.matcher(vast);
            boolean hasAd = media.find() && duration.find();
            long durationUs = hasAd ? C.MICROS_PER_SECOND * (3600L * Integer.parseInt(duration.group(1))
                    + 60L * Integer.parseInt(duration.group(2)) + Integer.parseInt(duration.group(3))) : 0;
            String mediaUri = hasAd ? media.group(1) : null;
            main.post(() -> {
                if (this.eventListener != eventListener) return;
                if (hasAd) {
                    state = new AdPlaybackState(adsId, 0).withAdCount(0, 1)
                            .withAvailableAdUri(0, 0, Uri.parse(mediaUri)).withAdDurationsUs(new long[][]{{durationUs}});
                    eventListener.onAdPlaybackState(state);
                    event(AdEvent.AdEventType.LOADED);
                } else {
                    state = new AdPlaybackState(adsId);
                    eventListener.onAdPlaybackState(state);
                    error(AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "no ad");
                }
            });
        }).start();
    }

    @Override
    public void stop(@Nullable AdsMediaSource adsMediaSource, @Nullable EventListener eventListener) {
        if (player != null) player.removeListener(this);
        main.removeCallbacks(progress);
        if (adsMediaSource != null && this.eventListener != null && player != null && started && !paused) {
            // the player let go of the ad while it played: at its end, the content after it having failed, or cut short
            if (player.getCurrentPosition() >= player.getDuration()) adCompleted();
            else adFailed("the player stopped the ad");
        }
        started = false;
        this.eventListener = null;
    }

    @Override
    public void handlePrepareComplete(@NonNull AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(@NonNull AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, @NonNull IOException exception) {
        if (eventListener == null) return;
        state = state.withAdLoadError(adGroupIndex, adIndexInAdGroup);
        eventListener.onAdPlaybackState(state);
        adFailed(String.valueOf(exception.getMessage()));
    }

    private void adFailed(String message) {
        error(AdError.AdErrorCode.VIDEO_PLAY_ERROR, message);
        if (eventListener != null) event(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        update();
    }

    /** Follows the player through the ad: start, pause, quartiles, then its end. */
    private void update() {
        main.removeCallbacks(progress);
        Player player = this.player;
        if (player == null || eventListener == null) return;
        if (player.isPlayingAd()) {
            if (!started && player.isPlaying()) {
                started = true;
                event(AdEvent.AdEventType.STARTED);
            }
            if (started && paused == player.getPlayWhenReady()) {
                paused = !paused;
                if (paused) event(AdEvent.AdEventType.PAUSED);
            }
            long duration = player.getDuration();
            while (started && quartiles < QUARTILES.length && duration > 0
                    && player.getCurrentPosition() * 4 >= duration * (quartiles + 1)) {
                event(QUARTILES[quartiles++]);
            }
            if (this.player != null) main.postDelayed(progress, 200);
        } else if (started) {
            adCompleted();
        }
    }

    /** The ad played to its end; the answer has no other ad. */
    private void adCompleted() {
        started = false;
        state = state.withPlayedAd(0, 0);
        eventListener.onAdPlaybackState(state);
        event(AdEvent.AdEventType.COMPLETED);
        // a loader released on its ad's completion sends nothing more
        if (eventListener != null) event(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    private void event(AdEvent.AdEventType type) {
        if (adEventListener != null) adEventListener.onAdEvent(() -> type);
    }

    private void error(AdError.AdErrorCode code, String message) {
        AdError error = new AdError(code, message);
        if (errorListener != null) errorListener.onAdError(() -> error);
    }
}
