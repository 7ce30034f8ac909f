package com.alrarix.utils.ads

import android.app.Application
import android.media.MediaPlayer
import android.os.Looper
import android.view.Surface
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.player.PlayerMusicManager
import com.draralor.imk.activities.ResponsiveUIFixedActivity
import com.draralor.imk.activities.openHome
import com.draralor.imk.activities.settle
import com.draralor.imk.activities.waitFor
import com.draralor.imk.lib.R
import com.google.android.exoplayer2.ExoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** An ad break through the ad service that home's player binds, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class AdServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: ResponsiveUIFixedActivity
    private lateinit var service: AdService
    /** What the service told its listeners, with the player's ad flag at that moment. */
    private val told = mutableListOf<String>()
    private val noMoreAds get() = told.count { it.startsWith("no more") }

    @Before
    fun bind() {
        activity = openHome(app)
        service = ReflectionHelpers.getField(activity, "adService")
        service.addListener(object : AdService.Listener {
            override fun onAdStarted() { told += "started ${PlayerMusicManager.getInstance().isPlayingAd}" }
            override fun onAdCompleted() { told += "completed ${PlayerMusicManager.getInstance().isPlayingAd}" }
            override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {}
            override fun setSurfaceHolder(holder: Surface) {}
            override fun onNoMoreAdsToPlay() { told += "no more ${PlayerMusicManager.getInstance().isPlayingAd}" }
        })
    }

    @After
    fun close() = PlayerMusicManager.killInstance()

    private fun adTag(unit: String) = app.getString(R.string.ad_tag_url).replace("audio_player", unit)

    private fun pauseAd() = ReflectionHelpers.getField<ExoPlayer>(service, "audioPlayer").pause()

    @Test
    fun anAdBreakAsksForAdsUntilItsDurationIsPlayed() {
        service.initializeAds(30, adTag("audio_player"), "es")
        waitFor { service.isPlayingAd }
        assertTrue(activity.isPlayingAd())

        // a paused ad is not over, and a completed one counts: 15 of the 30 seconds, so a second ad is asked for
        pauseAd()
        settle()
        assertEquals(listOf("started true"), told)
        ReflectionHelpers.getField<ExoPlayer>(service, "audioPlayer").play()
        waitFor { told.size == 3 }
        waitFor { noMoreAds == 1 }
        assertEquals(listOf("started true", "completed false", "started true", "completed false", "no more false"), told)
        assertFalse(activity.isPlayingAd())
        assertNull(service.adSlot)
    }

    @Test
    fun errorsEndTheSessionButThePlayErrorAndSoDoesNoAdWithinFiveSeconds() {
        val log = { ShadowLog.getLogsForTag(AdService::class.java.name).map { it.msg } }
        // no ad for the unit: the empty response is not one of the errors that are skipped
        service.initializeAds(30, adTag("audio_none"), "es")
        waitFor { noMoreAds == 1 }
        assertFalse(log().any { it.startsWith("Ignoring") })

        // the ad's media is gone: its play error is skipped, the end of the ads ends the session
        service.initializeAds(30, adTag("audio_retired"), "es")
        waitFor { noMoreAds == 2 }
        assertEquals(listOf("Ignoring VIDEO_PLAY_ERROR", "AD Event: ALL_ADS_COMPLETED"),
            log().filter { it.startsWith("Ignoring") || it.startsWith("AD Event: ") }.takeLast(2))

        // an ad server that does not answer: with no ad started within 5 s the session ends
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            service.initializeAds(30, "http://${silent.inetAddress.hostAddress}:${silent.localPort}/ads/vast", "es")
            settle()
            assertEquals(2, noMoreAds)
            for (i in 0 until 100) {
                if (noMoreAds == 3) break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(70)
            }
        }
        assertEquals(3, noMoreAds)
        assertFalse(PlayerMusicManager.getInstance().isPlayingAd)
    }
}
