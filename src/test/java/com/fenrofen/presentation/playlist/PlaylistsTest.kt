/*
 * Exercises playlists from the home screen against a local AppServer for user 1001: adding the
 * playing song to an existing or new playlist, downloading its album, My Playlists with own and
 * followed lists, playing and downloading offline, deleting, parsing rows into PlaylistVO and the
 * download database, and paging and offline filtering of followed playlists. open() builds the
 * home screen, starts the server and saves the user, and close() turns offline mode off and drops
 * the player, since both would outlive a test. Views are found by shown text through the shared
 * helpers, and the server's playlists are read to check the results.
 */
package com.fenrofen.presentation.playlist

import android.app.Application
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.player.AlbumDownloadStateProvider
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.parsers.ParserPlaylist
import com.alrarix.mvp.models.FollowedPlaylistsModel
import com.alrarix.playermanager.offline.DownloadManagerUtil
import com.draralor.imk.activities.ResponsiveUIFixedActivity
import com.draralor.imk.activities.dialogTexts
import com.draralor.imk.activities.openHome
import com.draralor.imk.activities.tap
import com.draralor.imk.activities.texts
import com.draralor.imk.activities.waitFor
import com.draralor.imk.helpers.ConfigNetworkHelper
import com.draralor.imk.lib.R
import com.draralor.imk.model.User
import com.draralor.imk.services.Connectivity
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class PlaylistsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: ResponsiveUIFixedActivity
    private val screen get() = activity.window.decorView
    /**
     * Read again on every use, so it always refers to the dialog that opened last.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog
    private lateinit var server: AppServer

    /** Home for Ana, who has the playlist "Road trip" (Night Drive) and follows "Luna Verde essentials". */
    @Before
    fun open() {
        activity = openHome(app)
        server = AppServer.start(app.getString(R.string.api_endpoint))
        // The saved user id 1001 is the owner the server records for new playlists.
        User(JSONObject("""{"id":"1001"}""")).saveSharedPreference(app)
    }

    @After
    fun close() {
        Connectivity.setOfflineMode(app, false)
        PlayerMusicManager.killInstance()
    }

    /**
     * Searches the activity's screen unless a root such as a dialog's decor view is given.
     */
    private fun tap(text: String, root: () -> android.view.View = { screen }) = tap(root, text)

    /** Plays the first song of home's tops and opens its options as the player's More does, then taps option. */
    private fun playingSongOption(option: String) {
        tap("Morning Light")
        waitFor { PlayerMusicManager.getInstance().currentMediaInfo != null }
        activity.navController.navigate(R.id.dlg_track_options,
            bundleOf("param" to ContextMenuType.TrackOptions(PlayerMusicManager.getInstance().currentMediaInfo as TrackVO, 0)))
        waitFor { dialogTexts().contains(option) }
        val options = dialog.listView.adapter
        // Picks the row whose item text equals the option; first throws if no row matches.
        dialog.listView.performItemClick(null, (0 until options.count).first { options.getItem(it).toString() == option }, 0)
    }

    /**
     * The server's track ids for a playlist as JSON text, compared as strings.
     */
    private fun tracks(id: Int) = server.playlist(id).getJSONArray("tracks").toString()

    private fun openPlaylist(title: String) {
        tap(title)
        // The title view changing to the tapped title marks the playlist page as loaded.
        waitFor { activity.findViewById<TextView>(R.id.playlist_title)?.text == title }
    }

    private fun openMyPlaylists() {
        // Setting the selected item goes through the bottom navigation as a tap on it would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_playlists
        // her own playlists and the followed ones come by two requests
        waitFor { texts(screen).containsAll(listOf("Road trip", "Luna Verde essentials")) }
    }

    @Test
    fun aPlayingSongIsAddedToAnExistingPlaylistAndAgainOnlyOnceTheUserAccepts() {
        playingSongOption("Add to playlist")
        tap("Road trip") { dialog.window!!.decorView }
        waitFor { dialogTexts().contains("Added to your playlist.") }
        // The added song 9001 follows the playlist's existing 9002.
        assertEquals("""["9002","9001"]""", tracks(7002))

        dialog.dismiss()
        playingSongOption("Add to playlist")
        tap("Road trip") { dialog.window!!.decorView }
        waitFor { dialogTexts().contains("It is in this playlist already. Add it again?") }
        // Declining the repeat leaves the server's list unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals("""["9002","9001"]""", tracks(7002))
    }

    @Test
    fun aNewPlaylistIsCreatedWithThePlayingSongOnceItHasAName() {
        playingSongOption("Add to playlist")
        tap("New playlist") { dialog.window!!.decorView }
        waitFor { dialogTexts().contains("New playlist") && dialog.isShowing }
        val naming = dialog
        // Confirming with an empty name must keep the dialog open and create nothing.
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Walks the dialog's view tree one level at a time; a level with no children yields null,
        // which ends the sequence, and the first EditText found is the name field.
        val name = generateSequence(listOf(naming.window!!.decorView)) { views -> views.flatMap { v -> (v as? ViewGroup)?.children ?: emptySequence() }.ifEmpty { null } }
            .flatten().filterIsInstance<EditText>().first()
        assertEquals("Completa este campo.", name.error)
        assertTrue(naming.isShowing)
        // 7100 is the id the server gives the new playlist, so its absence shows nothing was
        // created.
        assertNull(server.playlist(7100))

        name.setText("Mix")
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { dialogTexts().contains("Added to your playlist.") }
        assertEquals("Mix", server.playlist(7100).getString("title"))
        assertEquals("1001", server.playlist(7100).getString("owner"))
        assertEquals("""["9001"]""", tracks(7100))
    }

    @Test
    fun thePlayingSongsAlbumDownloads() {
        // Downloads are allowed on any network, so the network type cannot hold them back.
        ConfigNetworkHelper.set(app, ConfigNetworkHelper.get(app).apply { downloadType = ConfigNetworkHelper.ANY_NETWORK })
        val songs = listOf("9001", "9002").map { TrackVO(JSONObject().put("id", it)) }
        DownloadManagerUtil.getDownloadManager(app).removeAllDownloads()
        // All downloads are removed and state 0 is awaited, so state 1 can only come from this
        // test's download.
        waitFor { AlbumDownloadStateProvider().getDownloadState(songs) == 0 }
        playingSongOption("Download album")
        waitFor { AlbumDownloadStateProvider().getDownloadState(songs) == 1 }
        assertEquals(1, AlbumDownloadStateProvider().getDownloadState(songs))
    }

    @Test
    fun myPlaylistsShowsTheUsersOwnAndTheFollowedOnesEachOpeningItsPage() {
        openMyPlaylists()
        val shown = texts(screen)
        // The section header must come before its entry in the shown order.
        assertTrue(shown.toString(), shown.indexOf("Your playlists") < shown.indexOf("Road trip"))
        assertTrue(shown.toString(), shown.indexOf("Following") < shown.indexOf("Luna Verde essentials"))
        openPlaylist("Road trip")
        assertTrue(texts(screen).containsAll(listOf("Night Drive", "Play")))
        // The delete control is shown for the user's own playlist, and at the followed one it is
        // hidden.
        assertTrue(activity.findViewById<android.view.View>(R.id.playlist_delete).isShown)
    }

    @Test
    fun aFollowedPlaylistPlaysDownloadsAndShowsDownloadedOfflineWhereItPlaysFromTheDownloads() {
        ConfigNetworkHelper.set(app, ConfigNetworkHelper.get(app).apply { downloadType = ConfigNetworkHelper.ANY_NETWORK })
        openMyPlaylists()
        openPlaylist("Luna Verde essentials")
        assertFalse(activity.findViewById<android.view.View>(R.id.playlist_delete).isShown)
        tap("Play")
        waitFor { PlayerMusicManager.getInstance().isPlaying }
        assertEquals(7001, PlayerMusicManager.getInstance().playlist!!.id)
        tap("Download")
        waitFor { texts(screen).contains("Downloaded") }
        assertTrue(texts(screen).contains("Downloaded"))

        PlayerMusicManager.getInstance().stop()
        // Stopping the player before going offline makes the later play start afresh from the
        // downloads.
        Connectivity.setOfflineMode(app, true)
        activity.navController.popBackStack()
        waitFor { texts(screen).containsAll(listOf("Your playlists", "Luna Verde essentials")) }
        // The own playlist was never downloaded, so it is absent offline.
        assertFalse(texts(screen).contains("Road trip"))
        openPlaylist("Luna Verde essentials")
        waitFor { texts(screen).contains("Downloaded") }
        tap("Play")
        waitFor { PlayerMusicManager.getInstance().isPlaying }
        assertTrue((PlayerMusicManager.getInstance().currentMediaInfo as TrackVO).isDownloaded)
    }

    @Test
    fun theUsersOwnPlaylistIsDeletedAndLeavesMyPlaylists() {
        openMyPlaylists()
        openPlaylist("Road trip")
        tap("Delete")
        waitFor { texts(screen).containsAll(listOf("Your playlists", "Luna Verde essentials")) }
        assertFalse(texts(screen).contains("Road trip"))
        // Deleting must remove the playlist on the server too.
        assertNull(server.playlist(7002))
    }

    /** "system", "free" and "user" name types 3, 5 and 4; the downloads keep the name, so a type 2 comes back as 4. */
    @Test
    fun playlistRowsGiveTheTypeTheSongsAndTheStarterAndTheDownloadsKeepThem() {
        // Builds a row map where "Id" is the playlist id and "id" and "phonogram_id" are the
        // song's id.
        val row = { type: String, phonogram: String -> hashMapOf("Id" to "7", "Title" to "T", "playlistType" to type, "id" to phonogram, "phonogram_id" to phonogram) }
        assertEquals(listOf(3, 5, 4, 0, 0), listOf("system", "free", "user", "album", "").map { ParserPlaylist().parse(row(it, "1")).playlistType })
        val parser = ParserPlaylist().apply { setIdLastPhonogram("9002") }
        // The row with phonogram "0" is dropped, and only the song set as last phonogram is marked
        // as the starter.
        val playlist = parser.parse(arrayListOf(row("user", "9001"), row("user", "0"), row("user", "9002")))
        assertEquals(listOf("9001", "9002"), playlist.trackList.map { it.id })
        assertEquals(listOf(false, true), playlist.trackList.map { it.isStarter })

        playlist.setPlaylistType(2)
        DbInterfaceImpl.getInstance().savePlaylistDownload(playlist)
        var kept: List<PlaylistVO> = emptyList()
        // kept is read right after the call, so the test relies on the callback running before it
        // returns.
        DbInterfaceImpl.getInstance().getDownloadedPlaylists { kept = it }
        assertEquals(4, kept.single { it.id == 7 }.playlistType)
        assertEquals(listOf("9001", "9002"), kept.single { it.id == 7 }.trackList.map { it.id })
    }

    /** Pages of 50: the second asks from 50 on, and paging stops when the server has no more. */
    @Test
    fun followedPlaylistsComeByPagesOfFiftyUntilTheLast() {
        // With the 60 new follows added, the second page is expected to hold "Followed 50" to
        // "Followed 60", eleven titles.
        server.followNewPlaylists("1001", 60)
        val model = FollowedPlaylistsModel(app, null)
        // Clearing the cache makes the first request go to the server.
        model.clearCache()
        val pages = mutableListOf<List<String>>()
        model.requestPlaylistsOnline({ pages.add(it.map { p -> p.title }) }, { throw it })
        waitFor { pages.size == 1 }
        assertEquals(50, pages[0].size)
        // A full page of 50 leaves room for more, so more can be requested.
        assertTrue(model.canRequestMorePlaylists(50))
        model.requestMorePlaylists(1, { pages.add(it.map { p -> p.title }) }, { throw it })
        waitFor { pages.size == 2 }
        assertEquals((50..60).map { "Followed $it" }, pages[1])
        // After the short second page, 61 playlists in all, no more can be requested.
        assertFalse(model.canRequestMorePlaylists(61))
    }

    /** Offline, the downloaded playlists that the user follows and does not own, as the last followed page tells. */
    @Test
    fun offlineTheFollowedDownloadsAreThoseFollowedAndNotOwned() {
        // Builds a downloadable playlist with one song; a null owner gives a user with no id.
        val playlist = { id: Int, owner: String? ->
            PlaylistVO(JSONObject().put("id", id).put("tracks", org.json.JSONArray().put(JSONObject().put("id", "9001").put("phonogram_id", 9001))))
                .apply { user = User(JSONObject().put("id", owner)) }
        }
        // 7001 and 7003 have no owner, and 7002 is owned by user 1001.
        listOf(playlist(7001, null), playlist(7002, "1001"), playlist(7003, null)).forEach { DbInterfaceImpl.getInstance().savePlaylistDownload(it) }
        server.followNewPlaylists("1001", 0)
        val model = FollowedPlaylistsModel(app, null)
        var online = false
        // The online request runs first, as the offline filter reads the followed list it leaves
        // behind.
        model.requestPlaylistsOnline({ online = true }, { throw it })
        waitFor { online }

        Connectivity.setOfflineMode(app, true)
        var shown: List<Int>? = null
        // A new model, so the result comes from what was stored rather than from the first model's
        // memory; 7002 is owned and 7003 is not followed.
        FollowedPlaylistsModel(app, null).getPlaylistDownloaded { shown = it.map { p -> p.id } }
        assertEquals(listOf(7001), shown)
    }
}
