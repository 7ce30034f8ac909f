/*
 * Checks that preloading player data restores the stored playlist, its current track and its
 * paused position into a fresh PlayerMusicManager. The test plays through a local AppServer and
 * then kills the singleton, so only what the manager persisted survives. It then runs the use case
 * from its generated factory on an IO coroutine and waits for it to finish before it reads the new
 * instance.
 */
package com.fenrofen.domain.usecase.common.playerManager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.playermanager.controls.PlaylistControls
import com.draralor.imk.activities.waitFor
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class PlayerMusicManagerUseCasePreloadDataImplTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun restoreBringsBackTheStoredPlaylistWhereItWas() {
        AppServer.start(app.getString(R.string.api_endpoint))
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "ana-session-token")
        // Killing first makes getInstance return a manager that no earlier test has left behind.
        PlayerMusicManager.killInstance()
        val first = PlayerMusicManager.getInstance()
        first.playPlaylist(PlaylistVO(JSONObject("""{"id":7001,"tracks":[
            {"id":"9001","phonogram_id":9001,"url":"track-9001"},{"id":"9002","phonogram_id":9002,"url":"track-9002"}]}""")))
        // Waiting for progress ensures the first track had really started before skipping.
        waitFor { first.currentPosition > 0 }
        first.next()
        waitFor { first.currentMediaInfo?.id == "9002" && first.isPlaying }
        first.seekTo(12_000)
        first.pause()
        waitFor { first.playbackState == PlayerMusicManager.STATE_PAUSED }
        // Dropping the instance discards all in-memory state, so the restore below can only use
        // what was stored.
        PlayerMusicManager.killInstance()

        val pm = PlayerMusicManager.getInstance()
        val restore = GlobalScope.launch(Dispatchers.IO) {
            // newInstance builds the use case directly with the given manager, with no dependency
            // graph.
            PlayerMusicManagerUseCasePreloadDataImpl_Factory.newInstance(pm).preloadData(app)
        }
        waitFor { restore.isCompleted }
        assertTrue(pm.controls is PlaylistControls)
        assertEquals(listOf("9001", "9002"), pm.playlist!!.trackList.map { it.id })
        assertEquals("9002", pm.currentMediaInfo!!.id)
        waitFor { pm.playbackState == PlayerMusicManager.STATE_PAUSED }
        // A tolerance of 1000 ms around the 12000 ms seek allows for drift between the pause and
        // the stored position.
        assertEquals(12_000.0, pm.currentPosition.toDouble(), 1_000.0)
    }
}
