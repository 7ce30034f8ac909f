/*
 * Robolectric tests of the artist page for artist 301, opened through home's navigation
 * controller. They check the favourite toggle against the server, paging of albums and tracks,
 * free versus paid playback, the radio carousel and opening the page from a deep link. The player
 * is a singleton that the tests read through player and kill after each test, so playback never
 * carries into the next test. Views are looked up through the current activity's decor view, and
 * waitFor polls until each asynchronous load or playback change shows.
 */
package com.alrarix.artist.view

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Radio
import com.draralor.imk.activities.ResponsiveUIFixedActivity
import com.draralor.imk.activities.dialogTexts
import com.draralor.imk.activities.openHome
import com.draralor.imk.activities.tap
import com.draralor.imk.activities.texts
import com.draralor.imk.activities.waitFor
import com.draralor.imk.helpers.DeeplinkHelper
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The page of the seeded artist Luna Verde as home opens it (from Search) for Ana, unpaid unless a test says. */
@RunWith(RobolectricTestRunner::class)
class ArtistPageTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: ResponsiveUIFixedActivity
    /**
     * A getter, so it always reads the current activity's window.
     */
    private val root get() = activity.window.decorView
    /**
     * A getter, because killInstance replaces the singleton and a held reference would go stale.
     */
    private val player get() = PlayerMusicManager.getInstance()

    private fun shows(text: String) = texts(root).contains(text)

    /**
     * Passes root as a lambda, so the shared tap looks up the view tree at the moment it taps.
     */
    private fun tap(text: String) = tap({ root }, text)

    /**
     * The albums and tracks sections both hold a RecyclerView with the id list_items, so the
     * container id picks which one.
     */
    private fun list(container: Int) = activity.findViewById<View>(container).findViewById<RecyclerView>(R.id.list_items)

    private fun openLunaVerde() {
        activity = openHome(app)
        activity.navController.navigate(R.id.nav_artist_detail, ArtistDetailFragment.arguments("301"))
        // Waits for both the title and the albums adapter, so the page has loaded and its list is
        // bound before any test acts.
        waitFor { activity.findViewById<TextView>(R.id.artist_title)?.text == "Luna Verde" && list(R.id.artist_albums)?.adapter != null }
    }

    @After
    fun close() = PlayerMusicManager.killInstance()

    @Test
    fun thePageShowsTheArtistsCoverNameAndFavoriteMarkWhichTogglesOnTheServer() {
        openLunaVerde()
        assertNotNull(activity.findViewById<ImageView>(R.id.artist_cover).drawable)
        // The mark first reads as not favourite. After the tap it switches to the favourite-on
        // text.
        waitFor { shows(app.getString(R.string.artist_favorite)) }
        tap(app.getString(R.string.artist_favorite))
        waitFor { shows(app.getString(R.string.artist_favorite_on)) }
        // the page opened again asks the server
        activity.navController.navigate(R.id.nav_artist_detail, ArtistDetailFragment.arguments("301"))
        // Reopening the page loads it again, and the mark still shows on, so the toggle was stored
        // by the server.
        waitFor { activity.findViewById<TextView>(R.id.artist_title)?.text == "Luna Verde" }
        waitFor { shows(app.getString(R.string.artist_favorite_on)) }
        assertTrue(shows(app.getString(R.string.artist_favorite_on)))
    }

    @Test
    fun theAlbumsAndTracksPageInMoreAsTheirEndShowsAndAnAlbumShowsItsTracks() {
        openLunaVerde()
        val albums = list(R.id.artist_albums)
        // The first page holds 11 albums. Scrolling to the last index, 10, asks for the next page,
        // and the count grows to 13.
        waitFor { albums.adapter!!.itemCount == 11 }
        albums.scrollToPosition(10)
        // her 12 made albums and the catalog's First Hours
        waitFor { albums.adapter!!.itemCount == 13 }
        assertEquals(13, albums.adapter!!.itemCount)
        albums.scrollToPosition(0)
        // Tapping an album opens a dialog that lists its tracks one per line, so the check looks
        // for "Song 1\nSong 2".
        tap("Luna Verde Vol. 1")
        waitFor { dialogTexts().contains("Song 1\nSong 2") }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Luna Verde Vol. 1"))
        // Dismissed so that the next tap goes to the page and not to the dialog.
        ShadowDialog.getLatestDialog().dismiss()

        tap(app.getString(R.string.artist_tracks))
        val tracks = list(R.id.artist_tracks)
        // Tracks page the same way: 21 rows, and a scroll to index 20 grows the list to 26.
        waitFor { tracks.adapter?.itemCount == 21 }
        tracks.scrollToPosition(20)
        waitFor { tracks.adapter!!.itemCount == 26 }
        assertEquals(26, tracks.adapter!!.itemCount)
    }

    @Test
    fun aFreeUsersFirstTrackPlaysAloneThenTheTracksAreBlockedAndOnlyShufflePlaysThem() {
        openLunaVerde()
        tap(app.getString(R.string.artist_tracks))
        tap("Night Drive")
        // A free user's first tap plays only that track, so the playlist holds Night Drive alone.
        // The rows are then dimmed to alpha 0.5.
        waitFor { player.isPlaying && player.currentMediaInfo?.title == "Night Drive" }
        assertEquals(listOf("Night Drive"), player.playlist!!.trackList.map { it.title })
        assertEquals(0.5f, list(R.id.artist_tracks).getChildAt(0).alpha)

        // A second track is refused with the shuffle-only dialog, and Night Drive keeps playing.
        tap("Morning Light")
        waitFor { dialogTexts().contains(app.getString(R.string.artist_shuffle_only)) }
        assertEquals("Night Drive", player.currentMediaInfo?.title)
        ShadowDialog.getLatestDialog().dismiss()

        tap(app.getString(R.string.artist_shuffle))
        // Shuffle plays 20 of the artist's tracks.
        waitFor { player.playlist?.trackList?.size == 20 }
        assertEquals(20, player.playlist!!.trackList.size)
    }

    @Test
    fun aPaidUsersTrackPlaysTheTracksFromItAndRadioPlaysTheArtistsStation() {
        // Saved before the page opens, so the page reads a paid, non-preview subscription from its
        // first load.
        MySubscription(MySubscription.MAIN, JSONObject().put("preview", false)).saveSharedPreference(app)
        openLunaVerde()
        tap(app.getString(R.string.artist_tracks))
        tap("Night Drive")
        waitFor { player.isPlaying && player.currentMediaInfo?.title == "Night Drive" }
        // For a paid user, tapping a track loads 20 tracks starting from it, and the rows keep
        // full alpha.
        assertEquals(20, player.playlist!!.trackList.size)
        assertEquals(1f, list(R.id.artist_tracks).getChildAt(0).alpha)

        tap(app.getString(R.string.artist_radio))
        waitFor { player.currentMediaInfo is Radio && player.isPlaying }
        // Radio plays the artist's own station, id 502.
        assertEquals("502", player.currentMediaInfo?.id)
    }

    @Test
    fun aStationOfAnArtistOfTheRadiosCarouselPlays() {
        openLunaVerde()
        // Tapping another artist in the radios carousel lists that artist's stations in place of
        // Luna Verde's.
        tap("DJ Brisa")
        waitFor { shows("DJ Brisa radios") && shows("Brisa Beats") }
        assertFalse(shows("Luna Verde Radio"))
        tap("Brisa Beats")
        waitFor { player.currentMediaInfo is Radio && player.isPlaying }
        assertEquals("504", player.currentMediaInfo?.id)
    }

    @Test
    fun aLinkToTheArtistOpensItsPageOnItsTracksAndTheFirstPlays() {
        // The link is saved with the current time as home would find it on start. Home then routes
        // to the artist page, shows the tracks section and plays the first track, Morning Light.
        DeeplinkHelper.saveDeeplinkInSharedPreferences(app, "cm://artist/301/", System.currentTimeMillis())
        activity = openHome(app)
        waitFor { player.isPlaying }
        assertEquals(R.id.nav_artist_detail, activity.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.artist_tracks).visibility)
        assertEquals("Morning Light", player.currentMediaInfo?.title)
    }
}
