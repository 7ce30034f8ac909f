/*
 * Drives home as a person would, under Robolectric. Each test builds home through openHome, reads
 * what it shows with texts, Compose content included, and taps views found by their text. The
 * tests cover the player's hidden, mini and expanded states after a song is tapped, and a stored
 * deep link that opens a playlist page only once. They also cover the rate-us alert, driven by the
 * foreground time kept in shared preferences. After each test, close kills the PlayerMusicManager
 * singleton.
 */
package com.draralor.imk.activities

import android.app.Application
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
        // A lambda, so each waitFor poll reads the mini player's Compose texts afresh.
        val mini = { texts(activity.findViewById(R.id.pm_mini_compose)) }
        waitFor { !activity.isPlayerHidden() && mini().contains("Morning Light") }
        assertFalse(activity.isPlayerHidden())
        assertTrue(mini().contains("Morning Light"))

        // A tap on the condensed row is expected to expand the player. Its separate Compose view
        // then shows the track, its artist and the Pause and Next controls.
        activity.findViewById<View>(R.id.pm_condensedContent).performClick()
        val expanded = { texts(activity.findViewById(R.id.pm_expanded_compose)) }
        waitFor { activity.isPlayerExpanded() && expanded().contains("Pause") }
        assertTrue(activity.isPlayerExpanded())
        assertTrue(expanded().toString(), expanded().containsAll(listOf("Morning Light", "Luna Verde", "Pause", "Next")))
    }

    @Test
    fun aWaitingLinkToAPlaylistOpensItsPageOnceAtHomesStart() {
        // The link is saved with the current time before home starts, so home finds it at launch;
        // 7001 is also the lunaVerde playlist's id.
        DeeplinkHelper.saveDeeplinkInSharedPreferences(app, "cm://playlist/7001/", System.currentTimeMillis())
        activity = openHome(app)
        waitFor { texts(activity.window.decorView).contains("Luna Verde essentials") }
        assertEquals(R.id.nav_playlist_detail, activity.navController.currentDestination?.id)
        assertTrue(texts(activity.window.decorView).contains("Luna Verde essentials"))

        // the link was taken: a new home stays on its start
        assertEquals(R.id.nav_home, openHome(app).navController.currentDestination?.id)
    }

    @Test
    fun theRateUsAlertShowsOnHomeWhenTheForegroundTimeRunsOutAndItsAnswersHoldItBack() {
        val rateUs = app.getSharedPreferences("rate_us", Context.MODE_PRIVATE)
        // of the configuration's 30 minutes in the foreground, all but a second are used
        val nearlyUsedUp = { rateUs.edit().putLong("elapsed", 30 * 60_000L - 1_000).commit() }
        val alert = { dialogTexts().contains("Califícanos en la tienda.") }
        // The process lifecycle is a LifecycleRegistry, so the test can send ON_STOP and then
        // ON_START itself, as when the app is left and reopened.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Any alert is dismissed first, so alert() can only turn true for a dialog shown after the
        // return. Each settle moves the clock 10 × 50 ms = 500 ms, so 15 of them give 7.5 s.
        val backgroundAndBack = {
            ShadowDialog.getLatestDialog()?.dismiss()
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            // more than the second left
            repeat(15) { settle() }
        }
        // The stored elapsed time is 30 × 60,000 − 1,000 = 1,799,000 ms, set before home opens, so
        // the alert's clock starts almost spent.
        nearlyUsedUp()
        activity = openHome(app)
        waitFor(alert)
        assertTrue(dialogTexts().toString(), alert())

        // Later: no alert until the put-off time has passed
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        nearlyUsedUp()
        backgroundAndBack()
        assertFalse(alert())
        // A remind_until one millisecond in the past ends the put-off, so the next return may show
        // the alert again.
        rateUs.edit().putLong("remind_until", System.currentTimeMillis() - 1).commit()
        nearlyUsedUp()
        backgroundAndBack()
        waitFor(alert)
        assertTrue(alert())

        // Rate: the store's page, and no alert any more for the logged user
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // Rating is expected to open the store page for the app's package, taken from the recorded
        // intent's data.
        assertEquals("market://details?id=com.draralor.imk.lib", shadowOf(app).nextStartedActivity.dataString)
        nearlyUsedUp()
        backgroundAndBack()
        assertFalse(alert())
    }
}
