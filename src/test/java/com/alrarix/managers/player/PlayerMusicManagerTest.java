/*
 * Robolectric tests of PlayerMusicManager playing from the local AppServer with a stored session
 * token. Before each test the singleton is killed and taken again, so every test starts with a
 * fresh player, and it is killed again after the test. The tests cover an MP3 track's progress,
 * the counted play time across pause and play, the DRM error of an unlicensed DASH track, and a DJ
 * mix that starts at a position set by the clock. waitFor polls a condition while moving
 * Robolectric's clock and giving real threads time to run.
 */
package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alrarix.models.DjSong;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.player.BasePlayer;
import com.draralor.imk.LaunchAppKt;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.google.android.exoplayer2.PlaybackException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerMusicManagerTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private PlayerMusicManager pm;

    @Before
    public void setUp() throws Exception {
        // Started before the token is stored and the player is created, so the first requests go
        // to this server.
        AppServer.start(app.getString(R.string.api_endpoint));
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "ana-session-token");
        PlayerMusicManager.killInstance();
        pm = PlayerMusicManager.getInstance();
    }

    @After
    public void tearDown() {
        PlayerMusicManager.killInstance();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each moving the clock by 50 ms and sleeping 20 ms, so about ten
        // seconds of clock time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // the player's own thread schedules its work on the clock, which moves as the main looper idles
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static PlaylistVO playlist() throws Exception {
        // Two tracks whose urls point at the server's media; the first one, 9001, plays first.
        return new PlaylistVO(new JSONObject("{\"id\":7001,\"title\":\"Luna Verde essentials\",\"tracks\":["
                + "{\"id\":\"9001\",\"phonogram_id\":9001,\"title\":\"Morning Light\",\"url\":\"track-9001\"},"
                + "{\"id\":\"9002\",\"phonogram_id\":9002,\"title\":\"Night Drive\",\"url\":\"track-9002\"}]}"));
    }

    @Test
    public void anMp3TrackFromTheServerPlaysAndReportsProgress() throws Exception {
        pm.playPlaylist(playlist());
        waitFor(() -> pm.getCurrentPosition() > 0);
        assertEquals(PlayerMusicManager.STATE_PLAYING, pm.getPlaybackState());
        // The served track lasts about 30 seconds, so a difference of up to one second is
        // accepted.
        assertEquals(30_000, pm.getDuration(), 1_000);
        assertTrue(pm.getCurrentPosition() < pm.getDuration());
        assertEquals("9001", pm.getCurrentMediaInfo().getId());
    }

    @Test
    public void playTimeCountsOnlyTheTimePlayed() throws Exception {
        long start = System.currentTimeMillis();
        pm.playPlaylist(playlist());
        waitFor(() -> pm.isPlaying());
        // paused and played again at once, five times: each start's progress loop ends with no time played
        BasePlayer player = ReflectionHelpers.getField(pm, "player");
        for (int i = 0; i < 5; i++) {
            player.pause();
            player.play();
        }
        player.pause();
        Thread.sleep(100);
        // The total played time can never exceed the wall-clock time since the test began. The
        // message shows the counted value if it does.
        assertTrue(player.getTotalPlayTime() + " ms", player.getTotalPlayTime() <= System.currentTimeMillis() - start);
    }

    @Test
    public void aDashTrackWithoutLicenceEndsInTheDrmError() throws Exception {
        // Adds an AAC decoder first, so the DASH track can get as far as its licence check.
        LaunchAppKt.addAacDecoder();
        PlaylistVO playlist = new PlaylistVO(new JSONObject("{\"id\":1,\"tracks\":[{\"id\":\"9003\",\"phonogram_id\":9003,\"url\":\"9003\",\"drm\":true}]}"));
        pm.playPlaylist(playlist);
        waitFor(() -> pm.getLastError() != null);
        assertNotNull(pm.getLastError());
        int code = ((PlaybackException) pm.getLastError()).errorCode;
        // ExoPlayer's DRM error codes all fall in the 6000 to 6999 range, so any DRM failure
        // passes.
        assertTrue("error code " + code, code >= 6000 && code < 7000);
    }

    @Test
    public void aDjMixStartsAtTheClockAlignedPosition() throws Exception {
        pm.playDjSong(new DjSong(new JSONObject("{\"id\":\"601\",\"title\":\"Sunset Mix\",\"url\":\"media/dj-601.mp3\"}")));
        waitFor(() -> pm.getCurrentPosition() > 0);
        // The fraction of the hour already passed, from the minute field (0 to 59) divided by 60.
        double minute = java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE) / 60.0;
        // The expected start is 600 000 ms times that fraction. At minute 30 this is 300 000 ms,
        // and up to 15 000 ms either way is accepted.
        assertEquals(600_000 * minute, pm.getCurrentPosition(), 15_000);
    }
}
