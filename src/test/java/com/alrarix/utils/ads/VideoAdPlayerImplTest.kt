package com.alrarix.utils.ads

import android.app.Application
import android.media.MediaPlayer
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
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
    fun aLocalAudioAdPlaysFromStartToCompletion() {
        val url = "file://" + ApplicationProvider.getApplicationContext<Application>().cacheDir + "/ad-301.mp3"
        // the device's media player, as Robolectric plays it: this file lasts 15 s and prepares in 100 ms
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(15_000, 100))
        val events = mutableListOf<String>()
        val player = VideoAdPlayerImpl(object : VideoAdPlayerImpl.Listener {
            override fun onAdStarted(url: String, duration: Int) { events += "started $duration" }
            override fun onAdCompleted(url: String, duration: Int) { events += "completed $duration" }
            override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {}
            override fun onAdPlayerError(url: String, what: Int, extra: Int) { events += "error $what" }
        })

        player.playAd(AdMediaInfo(url))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("started 15000"), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(listOf("started 15000", "completed 15000"), events)
        player.forceRelease()
    }
}
