/*
 * Adapts an Android MediaPlayer to IMA's VideoAdPlayer interface so IMA can hand it ad media URLs.
 * playAd resets the player, loads the URL asynchronously and wires prepared, completion, error and
 * size listeners; once prepared it starts playback, informs the owner's Listener and the IMA
 * callbacks, and runs a 250 ms timer that pushes getAdProgress to each callback. Completion and
 * errors go to both the Listener and the callbacks. forceRelease is the teardown, after which the
 * MediaPlayer cannot play again; loadAd, pauseAd, stopAd and release only log.
 */
package com.alrarix.utils.ads;

import android.media.MediaPlayer;

import com.alrarix.common.utils.GeneralLog;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

class VideoAdPlayerImpl implements VideoAdPlayer {
	private static final String     TAG       = VideoAdPlayerImpl.class.getName();
	private final        MediaPlayer mediaPlayer;
	private final        Listener    listener;
	// Added to and cleared on the main thread while the progress timer iterates it.
	private final        List<VideoAdPlayerCallback>    callbacks = new CopyOnWriteArrayList<>();
	/**
	 * One progress timer per prepared ad; playAd's prepared listener cancels the previous timer
	 * before scheduling another.
	 */
	private TimerTask progressTask;
	private Timer progressTimer;

	public VideoAdPlayerImpl(Listener listener) {
		this.listener = listener;
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * Callbacks and player listeners are dropped before stop and release so that no completion or
	 * error reaches IMA during teardown; the timer is cancelled only if a task was ever scheduled.
	 */
	public void forceRelease() {
		this.callbacks.clear();
		if (this.progressTask != null) {
			this.progressTask.cancel();
			this.progressTimer.cancel();
			this.progressTask = null;
		}
		mediaPlayer.setOnErrorListener(null);
		mediaPlayer.setOnPreparedListener(null);
		mediaPlayer.setOnCompletionListener(null);
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	@Override
	public VideoProgressUpdate getAdProgress() {
		try {
			if (mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
				return new VideoProgressUpdate(
						mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
			}
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		} catch (IllegalStateException e) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}
	}

	@Override
	public int getVolume() {
		return 1;
	}

	@Override
	public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
		GeneralLog.d(TAG, "loadAd: " + adMediaInfo.getUrl());
	}

	@Override
	public void pauseAd(AdMediaInfo adMediaInfo) {
		GeneralLog.d(TAG, "pauseAd: " + adMediaInfo.getUrl());
	}

	@Override
	public void release() {
		GeneralLog.d(TAG, "release");
	}

	@Override
	public void stopAd(AdMediaInfo adMediaInfo) {
		GeneralLog.d(TAG, "stopAd: " + adMediaInfo.getUrl());
	}

	@Override
	public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
		this.callbacks.add(videoAdPlayerCallback);
	}

	@Override
	public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
	}

	@Override
	public void playAd(AdMediaInfo adMediaInfo) {
		GeneralLog.d(TAG, "playAd: " + adMediaInfo.getUrl());
		// Runs once prepareAsync finishes, on the thread that set the listener up.
		mediaPlayer.setOnPreparedListener(mp -> {
			mp.start();
			listener.onAdStarted(adMediaInfo.getUrl(), mp.getDuration());
			for (VideoAdPlayerCallback callback : callbacks) callback.onPlay(adMediaInfo);
			if (this.progressTimer != null) {
				this.progressTimer.cancel();
			}
			this.progressTask = new TimerTask() {
				@Override
				public void run() {
					if (VideoAdPlayerImpl.this.callbacks != null && !VideoAdPlayerImpl.this.callbacks.isEmpty()) {
						for (VideoAdPlayerCallback videoAdPlayerCallback : VideoAdPlayerImpl.this.callbacks) {
							videoAdPlayerCallback.onAdProgress(adMediaInfo, VideoAdPlayerImpl.this.getAdProgress());
						}
					}
				}
			};
			this.progressTimer = new Timer();
			// First tick after 250 ms and then every 250 ms, until forceRelease or the next
			// prepared ad cancels it.
			this.progressTimer.schedule(this.progressTask, 250, 250);
		});
		mediaPlayer.setOnCompletionListener(mp -> {
			listener.onAdCompleted(adMediaInfo.getUrl(), mp.getDuration());
			for (VideoAdPlayerCallback callback : callbacks) callback.onEnded(adMediaInfo);
		});
		mediaPlayer.setOnErrorListener((mp, what, extra) -> {
			listener.onAdPlayerError(adMediaInfo.getUrl(), what, extra);
			for (VideoAdPlayerCallback callback : callbacks) callback.onError(adMediaInfo);
			// Returning false makes MediaPlayer also call the completion listener, so an error is
			// followed by onAdCompleted and onEnded.
			return false;
		});
		mediaPlayer.setOnVideoSizeChangedListener(listener::onVideoSizeChanged);
		try {
			// The player may hold the previous ad of the pod; it takes a new source only when idle.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(adMediaInfo.getUrl());
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			GeneralLog.e(TAG, e);
			listener.onAdPlayerError(adMediaInfo.getUrl(), -1, -1);
		}
	}

	public MediaPlayer getMediaPlayer() {
		return this.mediaPlayer;
	}

	public interface Listener {
		void onAdStarted(String url, int duration);

		void onAdCompleted(String url, int duration);

		void onVideoSizeChanged(MediaPlayer mp, int width, int height);

		void onAdPlayerError(String url, int what, int extra);
	}
}
