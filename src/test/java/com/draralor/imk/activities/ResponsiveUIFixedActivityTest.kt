package com.draralor.imk.activities

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.player.PlayerMusicManager
import com.draralor.imk.helpers.DeeplinkHelper
import com.draralor.imk.lib.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponsiveUIFixedActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: ResponsiveUIFixedActivity

    @After
    fun close() = PlayerMusicManager.killInstance()

    @Test
    fun homeOpensWithThePlayerHiddenAndAPlayedTrackShowsInTheMiniAndTheExpandedPlayer() {
        activity = openHome(app)
        assertTrue(activity.isPlayerHidden())
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Home", "Search", "My playlists", "Podcasts", "Profile")))

        // a tap on a song of home's tops
        waitFor { texts(activity.window.decorView).contains("Morning Light") }
        find(activity.window.decorView, "Morning Light")!!.performClick()
        val mini = { texts(activity.findViewById(R.id.pm_mini_compose)) }
        waitFor { !activity.isPlayerHidden() && mini().contains("Morning Light") }
        assertFalse(activity.isPlayerHidden())
        assertTrue(mini().contains("Morning Light"))

        activity.findViewById<View>(R.id.pm_condensedContent).performClick()
        val expanded = { texts(activity.findViewById(R.id.pm_expanded_compose)) }
        waitFor { activity.isPlayerExpanded() && expanded().contains("Pause") }
        assertTrue(activity.isPlayerExpanded())
        assertTrue(expanded().toString(), expanded().containsAll(listOf("Morning Light", "Luna Verde", "Pause", "Next")))
    }

    @Test
    fun aWaitingLinkToAPlaylistOpensItsPageOnceAtHomesStart() {
        DeeplinkHelper.saveDeeplinkInSharedPreferences(app, "cm://playlist/7001/", System.currentTimeMillis())
        activity = openHome(app)
        waitFor { texts(activity.window.decorView).contains("Luna Verde essentials") }
        assertEquals(R.id.nav_playlist_detail, activity.navController.currentDestination?.id)
        assertTrue(texts(activity.window.decorView).contains("Luna Verde essentials"))

        // the link was taken: a new home stays on its start
        assertEquals(R.id.nav_home, openHome(app).navController.currentDestination?.id)
    }
}
