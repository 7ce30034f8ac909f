/*
 * Stand-in for ExoPlayer's IMA extension (not served; the ad service is not rebuilt here): an ads
 * loader whose ad server never has an ad. Each ad request ends in an empty-response ad error and
 * the content plays without ads.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collection;

public class ImaAdsLoader implements AdsLoader {

    private final AdErrorEvent.AdErrorListener errorListener;

    private ImaAdsLoader(Builder builder) {
        errorListener = builder.errorListener;
    }

    public static class Builder {
        private AdErrorEvent.AdErrorListener errorListener;

        public Builder(Context context) {
        }

        public Builder setCompanionAdSlots(Collection<CompanionAdSlot> slots) {
            return this;
        }

        public Builder setImaSdkSettings(ImaSdkSettings settings) {
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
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
    }

    @Override
    public void release() {
    }

    @Override
    public void setSupportedContentTypes(@NonNull int... contentTypes) {
    }

    @Override
    public void start(@NonNull AdsMediaSource adsMediaSource, @NonNull DataSpec adTagDataSpec, @NonNull Object adsId,
                      @NonNull AdViewProvider adViewProvider, @NonNull EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        if (errorListener != null) {
            AdError error = new AdError(AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "no ad");
            errorListener.onAdError(() -> error);
        }
    }

    @Override
    public void stop(@NonNull AdsMediaSource adsMediaSource, @NonNull EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(@NonNull AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(@NonNull AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, @NonNull IOException exception) {
    }
}
