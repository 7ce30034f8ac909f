/*
 * Plays two ads of a pod through one VideoAdPlayerImpl under Robolectric's media player, using
 * made-up durations. The listener's callbacks and the callbacks registered for the ads SDK both go
 * into one list. Advancing the main looper's clock drives preparation and playback. The assertions
 * then check the order for each ad: start with its duration, SDK play, completion, then SDK ended.
 */
package com.alrarix.utils.ads

import android.app.Application
import android.media.MediaPlayer
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoAdPlayerImplTest {

    @Test
    fun theAdsOfAPodPlayFromStartToCompletionAndTheSdkHearsOfIt() {
        val url = "file://" + ApplicationProvider.getApplicationContext<Application>().cacheDir + "/ad-301.mp3"
        // The second ad's URL differs only in its number, so it gets its own media info.
        val next = url.replace("301", "303")
        // the device's media player, as Robolectric plays it: these files last 15 s and 10 s and prepare in 100 ms
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(15_000, 100))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next), ShadowMediaPlayer.MediaInfo(10_000, 100))
        val events = mutableListOf<String>()
        val player = VideoAdPlayerImpl(object : VideoAdPlayerImpl.Listener {
            override fun onAdStarted(url: String, duration: Int) { events += "started $duration" }
            override fun onAdCompleted(url: String, duration: Int) { events += "completed $duration" }
            override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {}
            override fun onAdPlayerError(url: String, what: Int, extra: Int) { events += "error $what" }
        })

        player.addCallback(object : VideoAdPlayer.VideoAdPlayerCallback {
            override fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate) {}
            override fun onPlay(adMediaInfo: AdMediaInfo) { events += "sdk play" }
            override fun onEnded(adMediaInfo: AdMediaInfo) { events += "sdk ended" }
            override fun onError(adMediaInfo: AdMediaInfo) { events += "sdk error" }
        })

        player.playAd(AdMediaInfo(url))
        // 200 ms covers the 100 ms preparation, so the start is reported with the 15000 ms
        // duration, but completion has not come yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("started 15000", "sdk play"), events)
        // Another 15 s passes the end of the 15 s ad, so completion and the SDK's end follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(listOf("started 15000", "sdk play", "completed 15000", "sdk ended"), events)
        // the pod's next ad, on the same player
        player.playAd(AdMediaInfo(next))
        // 11 s covers the 100 ms preparation and the 10 s ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // drop(4) skips the first ad's four events.
        assertEquals(listOf("started 10000", "sdk play", "completed 10000", "sdk ended"), events.drop(4))
        player.forceRelease()
    }
}
