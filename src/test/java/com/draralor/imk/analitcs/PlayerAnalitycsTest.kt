/*
 * Checks the play metrics and analytics events the player emits. Events are read back from
 * Robolectric's log under the FirebaseAnalytics tag, newest last, so each check looks at the last
 * entry after one sendEventAction call. One test plays the lunaVerde playlist through home, runs
 * AllMetricsWorker synchronously and reads the plays the local AppServer recorded. The others call
 * PlayerAnalitycs directly for each media type, action and subscription state, and check the
 * duration extension functions.
 */
package com.draralor.imk.analitcs

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alrarix.extensionfunctions.getDurationEpisodeLeft
import com.alrarix.extensionfunctions.getDurationTotalMilliSeconds
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.DjSong
import com.alrarix.models.Episode
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.db.dao.PlayerStateDao
import com.alrarix.workmanager.process.AllMetricsWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.draralor.imk.activities.lunaVerde
import com.draralor.imk.activities.openHome
import com.draralor.imk.activities.waitFor
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import server.AppServer
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class PlayerAnalitycsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Reads the whole log on each call, so its size and last entry cover every event logged so far
     * in the test.
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @After
    fun close() = PlayerMusicManager.killInstance()

    @Test
    fun theWorkerPostsTheBuiltMetricsOfAPlay() {
        openHome(app)
        // openHome already started a server at this endpoint. This call gets the server object
        // whose reportedPlays is read below.
        val server = AppServer.start(app.getString(R.string.api_endpoint))
        PlayerMusicManager.getInstance().playPlaylist(lunaVerde)
        waitFor { PlayerMusicManager.getInstance().isPlaying }
        assertTrue(events().toString(), events().any { it.startsWith("event song_start") && it.contains("song_id=9001") })

        // the worker as WorkManager runs it
        val now = Executor { it.run() }
        val worker = AllMetricsWorker(app, WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, now, EmptyCoroutineContext, WorkManagerTaskExecutor(now), 
            object : WorkerFactory() {
                // The factory creates no worker, and the progress and foreground updaters throw if
                // called, so the worker must post its metrics without reporting either.
                override fun createWorker(context: Context, name: String, parameters: WorkerParameters) = null
            }, { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }))
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // The first play reported for 1001 must be the start of track 9001, still ongoing. Its
        // date must be a four-digit year, then two-digit month and day, a space, and two-digit
        // hour, minute and second.
        val play = server.reportedPlays("1001").getJSONObject(0)
        assertEquals(9001, play.getInt("phonogram_id"))
        assertEquals("START", play.getString("event"))
        assertTrue(play.getBoolean("ongoing"))
        assertTrue(play.getString("date"), play.getString("date").matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // After a successful post the stored METRICS entry is expected to be gone.
        assertNull(PlayerStateDao().get(PlayerStateDao.METRICS))
    }

    @Test
    fun eachMediaTypeSendsItsContentAndEachActionItsEvent() {
        val analytics = PlayerAnalitycs(app)
        // Each media type maps to a label its PLAY event must contain. An episode's podcast_author
        // is expected lower-cased, while a DJ song's subtitle is kept as given. mapOf keeps
        // insertion order, so media.keys.first() below is the track.
        val media = mapOf(
            TrackVO(JSONObject("""{"id":"9001","title":"Morning Light","subtitle":"Luna Verde"}""")) to "content_type=song",
            Radio(JSONObject("""{"id":"501","title":"Radio Sol"}""")) to "content_type=radio",
            DjSong(JSONObject("""{"id":"601","title":"Sunset Mix","subtitle":"DJ Brisa"}""")) to "content_author=DJ Brisa",
            Episode(JSONObject("""{"id":"801001","title":"Episode 1","podcast_author":"Radio Sol"}""")) to "content_author=radio sol",
        )
        for ((item, label) in media) {
            analytics.sendEventAction(item, PlayerActionEnum.PLAY)
            assertTrue(events().last(), events().last().startsWith("event content_play ") && events().last().contains(label))
        }
        // Every other action is sent with the same track and must log its own event name followed
        // by a space. The space stops a name that is only the start of a longer one from passing.
        val names = mapOf(PlayerActionEnum.PAUSE to "content_pause", PlayerActionEnum.NEXT to "content_play_next",
            PlayerActionEnum.PREVIOUS to "content_play_previous", PlayerActionEnum.FORWARD to "content_play_forward",
            PlayerActionEnum.BACKWARD to "content_play_rewind", PlayerActionEnum.SPEED to "content_play_speed",
            PlayerActionEnum.TIMER to "content_play_timer", PlayerActionEnum.SHARE to "share_content",
            PlayerActionEnum.STREAMING to "streaming_content", PlayerActionEnum.FAVORITE to "add_to_favorites",
            PlayerActionEnum.SHUFFLE to "content_play_shuffle", PlayerActionEnum.REPEAT to "content_play_repeat")
        for ((action, name) in names) {
            analytics.sendEventAction(media.keys.first(), action)
            assertTrue(events().last(), events().last().startsWith("event $name "))
        }
        val before = events().size
        // A null item must log nothing, so the event count stays the same.
        analytics.sendEventAction(null, PlayerActionEnum.PLAY)
        assertEquals(before, events().size)
    }

    @Test
    fun theUserTypeIsFreeWithoutAPlanAndUnlimitedWithOne() {
        val track = TrackVO(JSONObject("""{"id":"9001","title":"Morning Light"}"""))
        PlayerAnalitycs(app).sendEventAction(track, PlayerActionEnum.PLAY)
        assertTrue(events().last(), events().last().contains("user_type=free"))
        // Saving a main subscription with preview false is expected to turn user_type from free to
        // unlimited. A new PlayerAnalitycs is built for the call after it.
        MySubscription(MySubscription.MAIN, JSONObject().put("preview", false)).saveSharedPreference(app)
        PlayerAnalitycs(app).sendEventAction(track, PlayerActionEnum.PLAY)
        assertTrue(events().last(), events().last().contains("user_type=unlimited"))
    }

    @Test
    fun anEpisodesLengthAndTimeLeftReadAsHoursMinutesAndSeconds() {
        // With three parts, 01:02:03 is 3,600,000 + 120,000 + 3,000 = 3,723,000 ms. With two
        // parts, 05:00 reads as minutes and seconds, 300,000 ms. A null string reads as 0.
        assertEquals(3_723_000L, "01:02:03".getDurationTotalMilliSeconds())
        assertEquals(300_000L, "05:00".getDurationTotalMilliSeconds())
        assertEquals(0L, (null as String?).getDurationTotalMilliSeconds())
        // Time left takes seconds as a string: 3,900 s is 1 h 5 min and 2,700 s is 45 min. Under a
        // minute, it shows seconds only.
        assertEquals("1 h 5 min", "3900".getDurationEpisodeLeft())
        assertEquals("45 min", "2700".getDurationEpisodeLeft())
        assertEquals("30 s", "30".getDurationEpisodeLeft())
    }
}
