/*
 * Robolectric UI tests for the home screen's search tab. They query Compose semantics through the
 * rule and the activity's classic view tree. Each test starts from open(), which switches the
 * bottom navigation to search and waits for the genre Pop. close() discards the PlayerMusicManager
 * singleton so that playback started in one test does not carry into the next.
 */
package com.fenrofen.presentation.searchresult

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.DjSong
import com.draralor.imk.activities.ResponsiveUIFixedActivity
import com.draralor.imk.activities.find
import com.draralor.imk.activities.openHome
import com.draralor.imk.activities.texts
import com.draralor.imk.activities.waitFor
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's Search as the seeded user Ana opens it. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: ResponsiveUIFixedActivity

    /**
     * Uses onAllNodesWithText, so zero matches gives false and several matches are no error, where
     * onNodeWithText would fail on either.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 10 000 ms and throws on timeout. Each poll first idles the main looper,
     * because under Robolectric the work posted to it runs only when it is idled.
     */
    private fun await(text: String) = rule.waitUntil(10000) {
        shadowOf(Looper.getMainLooper()).idle()
        shows(text)
    }

    /**
     * performTextReplacement swaps the whole field content, so each search replaces the previous
     * query instead of appending to it.
     */
    private fun search(query: String) = rule.onNodeWithText(app.getString(R.string.search_hint)).performTextReplacement(query)

    @Before
    fun open() {
        activity = openHome(app)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_search
        await("Pop")
    }

    @After
    fun close() = PlayerMusicManager.killInstance()

    @Test
    fun aQueryFindsTheSeededArtistWhoseResultOpensItsPage() {
        search("luna")
        await("Luna Verde")
        // The expected text doubles as the failure message, naming whichever result is missing.
        for (found in listOf("Luna Verde Vol. 1", "Morning Light · Luna Verde", "Luna Verde Radio", "Luna Verde essentials")) assertTrue(found, shows(found))
        rule.onNodeWithText("Luna Verde").performClick()
        // The ?. yields null until the artist title view is in the hierarchy, so waitFor keeps
        // polling instead of throwing.
        waitFor { activity.findViewById<TextView>(R.id.artist_title)?.text == "Luna Verde" }
        assertEquals("Luna Verde", activity.findViewById<TextView>(R.id.artist_title).text)
    }

    @Test
    fun aGenreListsItsStationsAndTheDjsTheirMixesWhichPlay() {
        rule.onNodeWithText("Pop").performClick()
        // The genre page is read from the window's view tree through texts, not through the
        // Compose rule.
        waitFor { texts(activity.window.decorView).contains("Radio Sol") }
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Pop", "Radio Sol", "Luna Verde Radio", "Luna Verde Unplugged")))
        assertFalse(texts(activity.window.decorView).contains("Brisa Beats"))

        activity.navController.popBackStack()
        await(app.getString(R.string.search_djs))
        rule.onNodeWithText(app.getString(R.string.search_djs)).performClick()
        waitFor { find(activity.window.decorView, "Sunset Mix") != null }
        (find(activity.window.decorView, "Sunset Mix")!!.parent as View).performClick()
        val player = PlayerMusicManager.getInstance()
        waitFor { player.currentMediaInfo is DjSong && player.isPlaying }
        assertEquals("601", player.currentMediaInfo?.id)
    }

    @Test
    fun aQueryWithoutResultsSaysSoABlankOneBrowsesTheGenresAgainAndAFailedOneRetries() {
        search("zzz")
        await(app.getString(R.string.search_no_results, "zzz"))
        // A query of spaces counts as blank, so the genre list returns, checked here by
        // Electrónica.
        search("  ")
        await("Electrónica")
        assertFalse(shows(app.getString(R.string.search_no_results, "zzz")))

        // With the stored login_token replaced, the next search is expected to fail and offer
        // retry instead of results.
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "expired")
        search("luna")
        await(app.getString(R.string.splash_retry))
        assertFalse(shows("Luna Verde"))
        // The token is restored before the retry tap, so the repeated request can return Luna
        // Verde.
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "ana-session-token")
        rule.onNodeWithText(app.getString(R.string.splash_retry)).performClick()
        await("Luna Verde")
    }
}
