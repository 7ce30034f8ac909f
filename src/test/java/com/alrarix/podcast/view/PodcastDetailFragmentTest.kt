/*
 * Robolectric tests of a podcast's episode list. Before each test, home is opened, the Podcasts
 * tab is selected, Music Talks is opened, and the test waits until the row at position 1 is bound.
 * The tests check paging up to the seeded 150 episodes, that pushed progress reaches only its own
 * row, and that playing an episode marks its row, logs a podcast_start event and lets its download
 * be queued. The player singleton is killed after each test so playback does not carry over.
 */
package com.alrarix.podcast.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.playermanager.offline.DownloadManagerUtil
import com.draralor.imk.activities.ResponsiveUIFixedActivity
import com.draralor.imk.activities.find
import com.draralor.imk.activities.openHome
import com.draralor.imk.activities.texts
import com.draralor.imk.activities.waitFor
import com.draralor.imk.lib.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PodcastDetailFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: ResponsiveUIFixedActivity

    private val episodes get() = activity.findViewById<RecyclerView>(R.id.podcast_episodes)

    /**
     * Fails at once with a null pointer error if the row at this position is not currently laid
     * out.
     */
    private fun row(position: Int) = episodes.findViewHolderForAdapterPosition(position)!!.itemView

    /** Home's Podcasts, then the seeded podcast of 150 episodes. */
    @Before
    fun open() {
        activity = openHome(app)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_podcasts
        waitFor { find(activity.window.decorView, "Music Talks") != null }
        find(activity.window.decorView, "Music Talks")!!.performClick()
        // A bound row at position 1 means the first page has arrived and Episode 2's row can be
        // tapped.
        waitFor { episodes?.findViewHolderForAdapterPosition(1) != null }
    }

    @After
    fun close() = PlayerMusicManager.killInstance()

    @Test
    fun thePagePagesInItsEpisodesAsItsEndIsReached() {
        // 100 rows and the loading footer; the list is told of each new row
        assertEquals(101, episodes.adapter!!.itemCount)
        // Counts every inserted row reported to the adapter's observers from here on.
        var inserted = 0
        episodes.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += itemCount
            }
        })
        // Scrolling to the footer at index 100 loads the next page: 135 episodes plus the footer,
        // 136 rows in all.
        episodes.scrollToPosition(100)
        waitFor { episodes.adapter!!.itemCount == 136 }
        // the footer's place shows the next episode
        episodes.scrollToPosition(100)
        val shown = { episodes.findViewHolderForAdapterPosition(100)?.itemView?.let { texts(it) } ?: emptyList() }
        waitFor { shown().contains("Episode 101") }
        assertEquals(shown().toString(), "Episode 101", shown().firstOrNull())
        // the next page comes once the last one has been shown for 800 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Index 135 is the new footer. The last page brings the count to 150 with no footer left.
        episodes.scrollToPosition(135)
        waitFor { episodes.adapter!!.itemCount == 150 }
        episodes.scrollToPosition(149)
        waitFor { texts(episodes).contains("Episode 150") }
        assertTrue(texts(episodes).toString(), texts(episodes).containsAll(listOf("Episode 149", "Episode 150")))
        // After the last episode no load-more row remains.
        assertTrue(!texts(episodes).contains(app.getString(R.string.podcast_load_more)))
        // 35 rows were inserted for the second page and 14 for the last, 49 in all. The footer's
        // slot turning into an episode is not counted as an insertion.
        assertEquals(150 - 101, inserted)
    }

    @Test
    fun pushedProgressShowsOnItsEpisodesRowAlone() {
        // The cast gives access to the adapter's methods that update a row by episode id.
        val adapter = episodes.adapter as PodcastEpisodesAdapter
        // Episode 2's progress comes while Episode 1's row is redrawn, as on a change of its download
        adapter.updateSeekByIdEpisode("801002", 60_000, 20_000)
        adapter.updateItemsByIdEpisode("801001")
        val seek = { position: Int -> episodes.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<SeekBar>(R.id.seekEpisode)?.progress }
        // The pushed value shows as progress 20 on row 1, while row 0, redrawn at the same moment,
        // stays at 0.
        waitFor { seek(1) == 20 }
        assertEquals(20, seek(1))
        assertEquals(0, seek(0))
    }

    @Test
    fun aPlayedEpisodeIsMarkedShowsItsProgressSendsItsStartAndItsDownloadIsQueued() {
        // Tapping the image of row 1 plays Episode 2.
        row(1).findViewById<View>(R.id.root_image).performClick()
        val left = { row(1).findViewById<TextView>(R.id.txtTimeLeftDescription).text.toString() }
        // Waits for playback and for the time-left label, which reads a number of seconds followed
        // by " s restantes".
        waitFor { PlayerMusicManager.getInstance().isPlaying && left().endsWith(" s restantes") }
        assertTrue(left(), left().matches(Regex("\\d+ s restantes")))
        // The playing row shows the speaker icon and a red title, and the other rows do not.
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.speaker_icon).visibility)
        assertEquals(app.getColor(R.color.red), row(1).findViewById<TextView>(R.id.title).currentTextColor)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.speaker_icon).visibility)

        // ShadowLog keeps the FirebaseAnalytics log lines, and the first podcast_start event must
        // carry every label in the list below.
        val start = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.first { it.startsWith("event podcast_start") }
        for (label in listOf("podcast_id=801002", "podcast_episode_title=episode 2", "podcast_author=radio sol", "app_state=foreground")) {
            assertTrue(start, start.contains(label))
        }

        // Tapping the download state queues a download whose request id is the episode id.
        row(1).findViewById<View>(R.id.download_state).performClick()
        waitFor { DownloadManagerUtil.getDownloadManager(app).currentDownloads.any { it.request.id == "801002" } }
        // The label may already have moved past queued by the time it is read, so queued,
        // downloading and done are all accepted.
        waitFor { row(1).findViewById<TextView>(R.id.download_state).text != app.getString(R.string.download_state_none) }
        assertTrue(listOf(R.string.download_state_queued, R.string.download_state_downloading, R.string.download_state_done)
            .map { app.getString(it) }.contains(row(1).findViewById<TextView>(R.id.download_state).text.toString()))
    }
}
