/*
 * A bound Android service plays a run of client-side IMA ads through an ExoPlayer until the
 * lengths of completed ads add up to a requested total. A caller binds through ServiceBinder,
 * registers Listeners, then calls initializeAds with seconds, an ad tag URL and a locale; that
 * stores the settings, arms a five-second start timeout and builds a player whose media item
 * carries only the ad tag configuration, so the media source factory obtains its loader from
 * getClientSideAdsLoader. Ad events from that loader drive _onAdStarted and _onAdCompleted, which
 * notify listeners; each completion either starts a fresh request or ends the session. release
 * tears down the player, loader and counters and tells every listener onNoMoreAdsToPlay; it is
 * reached when all ads complete, on fatal errors, on timeout and once the target is met.
 */
package com.alrarix.utils.ads;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.BackgroundUtil;
import com.example.playermanager.R;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdService extends Service {

	private static final String           TAG     = AdService.class.getName();
	/**
	 * Listeners are iterated from ad callbacks and from release; the concurrent queue lets add and
	 * remove run during an iteration without a ConcurrentModificationException.
	 */
	private final        ConcurrentLinkedQueue<Listener>     listeners         = new ConcurrentLinkedQueue<>();
	@Nullable
	private              AdsLoader        clientSideAdsLoader;
	private              String           adTagUrl;
	private              ViewGroup adContainer;
	private              ViewGroup adSlot;
	/**
	 * Length in milliseconds of the ad now playing, read from the player at STARTED and reset to 0
	 * after each completion.
	 */
	private              long   duration  = 0L;
	/**
	 * Running total in milliseconds of completed ads, compared with expectedAdDuration after each
	 * completion; initializeAds leaves it alone, so it carries across follow-up requests until
	 * release zeroes it.
	 */
	private              int    adDurationCount;
	private              String localeCode;
	private              ExoPlayer audioPlayer;
	private              TimerTask timeout;
	private              Timer    timeoutTimer;
	private              boolean  isPlayingAd;
	/**
	 * Target total in milliseconds; initializeAds multiplies its seconds by 1000, so 30 becomes
	 * 30000.
	 */
	private              int expectedAdDuration;

	/**
	 * Milliseconds startTimeout waits for an ad to start before ending the session.
	 */
	private static final int      TIMEOUT = 5000;

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder that wraps this same instance, so every client reaches
		// the one service through getBoundService.
		return new ServiceBinder(this);
	}

	private void _onAdCompleted() {
		for (Listener listener : this.listeners) {
			listener.onAdCompleted();
		}
		isPlayingAd = false;
		// With a target of 30000 and two 15000 ms ads, the first completion leaves 15000 and
		// requests again; the second reaches 30000 and releases.
		adDurationCount += duration;
		requestNextAdIfNeeded();
		duration = 0L;
	}

	private void _onAdStarted() {
		isPlayingAd = true;

		for (Listener listener : this.listeners) {
			listener.onAdStarted();
		}
	}

	/**
	 * The factory invokes this provider for an item with an ads configuration; the argument is not
	 * read. The loader is kept in clientSideAdsLoader so release and requestNextAdIfNeeded can
	 * free it, and it is bound to whatever audioPlayer holds at that moment.
	 */
	private AdsLoader getClientSideAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
		ImaSdkSettings imaSdkSettings =
				ImaSdkFactory.getInstance().createImaSdkSettings();
		imaSdkSettings.setLanguage(localeCode);
		CompanionAdSlot adSlot = ImaSdkFactory.getInstance().createCompanionAdSlot();
		adSlot.setSize(
				getResources().getInteger(R.integer.ad_companion_width),
				getResources().getInteger(R.integer.ad_companion_height));
		// adSlot must already exist; initializeAds creates it before building the player, so the
		// companion ad renders into the view getAdSlot returns.
		adSlot.setContainer(AdService.this.adSlot);
		clientSideAdsLoader =
				new ImaAdsLoader.Builder(this)
						.setCompanionAdSlots(Collections.singletonList(adSlot))
						.setImaSdkSettings(imaSdkSettings)
						.setAdEventListener(event -> {
							GeneralLog.i(TAG, "AD Event: " + event.getType());
							switch (event.getType()) {
								case STARTED:
									isPlayingAd = true;
									_onAdStarted();
									// Read after listeners are notified; this millisecond length
									// is what the COMPLETED case later adds to the total.
									duration = audioPlayer.getDuration();
									break;
								// A completed ad adds its duration and may request another ad.
								case COMPLETED:
									_onAdCompleted();
									break;
								case ALL_ADS_COMPLETED:
									// Ends the session even if the duration target has not been
									// reached.
									release();
									break;
								case LOADED:
									break;
								case CONTENT_PAUSE_REQUESTED:
								case CONTENT_RESUME_REQUESTED:
								case TAPPED:
								case CLICKED:
								case SKIPPED:
								case FIRST_QUARTILE:
								case MIDPOINT:
								case THIRD_QUARTILE:
								case PAUSED:
								case ICON_TAPPED:
								case ICON_FALLBACK_IMAGE_CLOSED:
									break;
							}
						})
						.setAdErrorListener(event -> {
							GeneralLog.d(TAG, "Ad Error: " + event.getError().getErrorCode() + " - " + event.getError().getMessage());
							// The numeric code, not the enum, is compared so that ranges and raw
							// values can be matched.
							int errorCode = event.getError().getErrorCodeNumber();
							// Non-fatal ad errors are skipped; anything else ends the ad session
							if ((errorCode >= 200 && errorCode <= 203) ||
									errorCode == 600 ||
									errorCode == 601 ||
									errorCode == 603 ||
									errorCode == 604 ||
									errorCode == AdError.AdErrorCode.VIDEO_PLAY_ERROR.getErrorNumber() ||
									errorCode == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT.getErrorNumber()) {
								GeneralLog.d(TAG, "Ignoring " + event.getError().getErrorCode());
							} else {
								GeneralLog.logException(event.getError());
								// A fatal error ends the whole session, follow-up requests
								// included.
								release();
							}
						})
						.build();
		clientSideAdsLoader.setPlayer(audioPlayer);
		return clientSideAdsLoader;
	}

	/**
	 * adTagUrl and adSlot must be set first. audioPlayer is assigned before setMediaItem because
	 * getClientSideAdsLoader passes it to setPlayer.
	 */
	private void initializePlayer() {
		// Create a DefaultMediaSourceFactory so it can handle MediaItem assets with local advertising
		// to create MediaSource objects to feed into the ExoPlayer instance.
		DefaultDataSource.Factory dataSourceFactory =
				new DefaultDataSource.Factory(this);
		DefaultMediaSourceFactory mediaSourceFactory =
				new DefaultMediaSourceFactory(dataSourceFactory)
						.setDataSourceFactory(dataSourceFactory)
						.setLocalAdInsertionComponents(this::getClientSideAdsLoader, this::newFrameLayout);
		audioPlayer = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();
		Uri adTagUri = Uri.parse(adTagUrl);
		MediaItem mediaItem =
				new MediaItem.Builder()
						.setUri("")
						.setAdsConfiguration(
								new MediaItem.AdsConfiguration.Builder(adTagUri).build())
						.build();
		audioPlayer.setMediaItem(mediaItem);
		audioPlayer.prepare();
		audioPlayer.setPlayWhenReady(true);
	}

	/**
	 * Serves as the ad view provider given to the media source factory and as the companion slot;
	 * each call returns a new layout that fills its parent.
	 */
	private FrameLayout newFrameLayout() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(params);
		return frameLayout;
	}

	/**
	 * Called only from _onAdCompleted. When the target is not met, initializeAds runs a full new
	 * request with the same tag and locale, which re-arms the timeout and replaces adSlot with a
	 * new layout.
	 */
	private void requestNextAdIfNeeded() {
		GeneralLog.i(TAG, "AD Event (expectedAdDuration): " + expectedAdDuration);
		GeneralLog.i(TAG, "AD Event (adDurationCount): " + adDurationCount);
		if(adDurationCount >= expectedAdDuration) {
			release();
		} else {
			audioPlayer.release();
			// The ad's loader goes with its player; the next request builds a new one.
			if(clientSideAdsLoader != null) {
				clientSideAdsLoader.release();
			}
			// expectedAdDuration is kept in milliseconds, initializeAds expects seconds
			initializeAds(expectedAdDuration / 1000, adTagUrl, localeCode);
		}
	}

	/**
	 * The task runs on the Timer's own thread, so release is posted to the UI thread; if an ad has
	 * started by then, the task only clears itself.
	 */
	private void startTimeout() {
		// A new request's timeout takes the place of the last one.
		stopTimeOut();
		timeout = new TimerTask() {
			@Override
			public void run() {
				stopTimeOut();
				if(isPlayingAd == false) {
					BackgroundUtil.runOnUiThread(() -> {
						release();
					});
				}
			}
		};

		timeoutTimer = new Timer();
		timeoutTimer.schedule(timeout, TIMEOUT);
	}

	/**
	 * Cancels the task and ends its timer thread; later calls do nothing once timeout is null.
	 */
	private void stopTimeOut() {
		if(timeout != null) {
			timeout.cancel();
			timeoutTimer.cancel();
		}
		timeout = null;
	}

	/**
	 * duration is in seconds. The fields must be stored before initializePlayer, which reads
	 * adTagUrl, and before the loader is built, which reads localeCode and adSlot.
	 */
	public void initializeAds(int duration, @NonNull String adTagUrl, String localeCode) {
		this.adTagUrl = adTagUrl;
		this.expectedAdDuration = duration * 1000;
		adSlot = newFrameLayout();
		this.localeCode = localeCode;
		startTimeout();
		initializePlayer();
	}

	public void addListener(Listener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Listeners get onNoMoreAdsToPlay on every call, including repeat calls after a session has
	 * already ended.
	 */
	public void release() {
		stopTimeOut();
		if(audioPlayer != null) {
			audioPlayer.release();
		}
		if(clientSideAdsLoader != null) {
			clientSideAdsLoader.release();
		}
		clientSideAdsLoader = null;
		isPlayingAd =  false;
		adTagUrl = null;
		adContainer = null;
		adDurationCount = 0;
		expectedAdDuration = 0;
		if(adSlot != null) {
			adSlot.removeAllViews();
		}
		adSlot = null;
		for (Listener listener : this.listeners) {
			listener.onNoMoreAdsToPlay();
		}
	}

	public ViewGroup getAdSlot() {
		return adSlot;
	}

	public ViewGroup getAdContainer() {
		return adContainer;
	}

	public boolean isPlayingAd() {
		return isPlayingAd;
	}

	/**
	 * Callbacks from this service: onAdStarted and onAdCompleted once per ad, onNoMoreAdsToPlay
	 * from release.
	 */
	public interface Listener {
		void onAdStarted();
		void onAdCompleted();
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
		void setSurfaceHolder(Surface holder);
		void onNoMoreAdsToPlay();
	}

	public static class ServiceBinder extends Binder {
		private final AdService boundService;

		public ServiceBinder(AdService boundService) {
			this.boundService = boundService;
		}

		public AdService getBoundService() {
			return this.boundService;
		}
	}

	/**
	 * Routes the ad's video to the given surface; a null surface or a call before the first
	 * initializeAds is ignored.
	 */
	public void setSurfaceHolder(Surface holder) {
		if(audioPlayer != null && holder != null) {
			audioPlayer.setVideoSurface(holder);
		}
	}
}
