/*
 * Checks the rules that home's player work rests on, under Robolectric: error notices, the sleep
 * timer, the cast icon, upsell snackbars, station selection and playback held by another device.
 * Before each test, open builds a fresh home through openHome, which starts the local AppServer,
 * stores the session token and loads the remote configuration before the activity is built. After
 * each test, close kills the PlayerMusicManager singleton so no player state reaches the next
 * test. Checks read what the screen shows through dialogTexts, ShadowToast and the shadowed app's
 * started intents, and waitFor or settle move the main looper between an action and its check.
 */
package com.draralor.imk.activities

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.player.PlayerMusicManager
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.alrarix.events.SelectedStationEvent
import com.alrarix.models.Radio
import com.alrarix.timer_alarm.TimerAlarmReceiver
import com.draralor.imk.events.BusProvider
import com.draralor.imk.services.Request_URLs
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import com.draralor.imk.controller.ControllerUpsellMapping
import com.alrarix.upsell.view.AddonsUpsellChooserFragment
import com.alrarix.upsell.view.UpsellActivity
import com.alrarix.upsell.view.UpsellFragment
import com.draralor.imk.lib.R
import org.robolectric.Robolectric
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.helpers.ConfigNetworkHelper
import com.fenrofen.entity.player.CastType
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.TimerSelected
import com.fenrofen.entity.player.TimerValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules that home's player jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityRulesTest {

    /**
     * The application Robolectric made for this test, handed to openHome, the alarm service and
     * the storage helpers alike.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set in open before every test, because home is only built once openHome has the server,
     * session and configuration ready.
     */
    private lateinit var activity: ResponsiveUIFixedActivity

    @Before
    fun open() {
        activity = openHome(app)
    }

    @After
    fun close() = PlayerMusicManager.killInstance()

    @Test
    fun eachPlayerErrorShowsItsNotice() {
        // Each call replaces the shown dialog, and dialogTexts reads the latest showing one. The
        // first three error kinds are expected as dialogs. InfoProblem is expected as a toast
        // carrying its own message. SkipSnackBar is expected as a snackbar, which only shows after
        // the looper has run.
        activity.legacyErrorDialog(ErrorPlayerInteraction.LastSong)
        assertTrue(dialogTexts().contains("Es la última canción de la lista."))
        activity.legacyErrorDialog(ErrorPlayerInteraction.NotAvailableContent)
        assertTrue(dialogTexts().contains("Este contenido no está disponible."))
        activity.legacyErrorDialog(ErrorPlayerInteraction.LimitSkipsReached)
        assertTrue(dialogTexts().contains("Ya no te quedan saltos en esta hora."))
        activity.legacyErrorDialog(ErrorPlayerInteraction.InfoProblem("no stream"))
        assertEquals("no stream", ShadowToast.getTextOfLatestToast())
        activity.legacyErrorDialog(ErrorPlayerInteraction.SkipSnackBar("one skip left", 1))
        settle()
        assertTrue(activity.isSnackBarShowing())

        // ConfigWifi carries the lunaVerde playlist. Confirming with the positive button,
        // android.R.id.button1, is expected to switch the listen type to ANY_NETWORK and start the
        // playlist from its first track, id 9001.
        activity.legacyErrorDialog(ErrorPlayerInteraction.ConfigWifi(lunaVerde))
        assertTrue(dialogTexts().contains("Elegiste escuchar solo con Wi-Fi. ¿Usar la red móvil?"))
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        settle()
        assertEquals(ConfigNetworkHelper.ANY_NETWORK, ConfigNetworkHelper.get(app).listenType)
        assertEquals("9001", PlayerMusicManager.getInstance().currentMediaInfo?.id)
    }

    @Test
    fun theSleepTimerIsSetAndCancelled() {
        // The shadow hands back scheduled alarms one by one. Exact alarms are allowed first, as on
        // a device that grants them.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        activity.configAlarmManager(TimerSelected.Timer(TimerValue(15)))
        val alarm = alarms.nextScheduledAlarm!!
        // A 15-minute timer should fire at now + 15 × 60,000 = now + 900,000 ms. The 5,000 ms
        // delta absorbs the time the call took, and the delta form of assertEquals needs doubles.
        assertEquals(System.currentTimeMillis() + 15 * 60_000.0, alarm.triggerAtTime.toDouble(), 5_000.0)
        assertEquals(15, activity.viewModel.useCaseTimer.timer.value.time)
        activity.cancelAlarmManager()
        assertNull(alarms.nextScheduledAlarm)
        // the screen made anew, as after a rotation, cancels the timer that the one before set
        activity.configAlarmManager(TimerSelected.Timer(TimerValue(30)))
        Robolectric.buildActivity(ResponsiveUIFixedActivity::class.java).setup().get().cancelAlarmManager()
        assertNull(alarms.nextScheduledAlarm)

        // The receiver is driven directly with an empty intent, as when the timer fires. The
        // stored minutes must then read 0; the default of -1 only shows if the key is missing.
        TimerAlarmReceiver().onReceive(app, Intent())
        assertEquals(0, DiskUtility.getInstance().getValueDataStorage(app, "podcast_timer_minutes", -1))
    }

    @Test
    fun withoutACastSessionTheDeviceIconIsOffAndCastStreamingDisabled() {
        // Robolectric's device has no cast session, so once the looper settles the view model
        // should hold DISCONNECTED and cast streaming off.
        activity.checkConnectedDevices()
        settle()
        assertEquals(CastType.DISCONNECTED, activity.viewModel.castIcon.value)
        assertFalse(activity.viewModel.castStreaming.value)
    }

    @Test
    fun aSnackbarOpensTheUpsellScreenMappedToItsType() {
        // The upsell mapping is fetched and settled before any snackbar is tapped, since the
        // screen each tap opens is checked against it.
        ControllerUpsellMapping.getInstance().callUpsellMappingService(false)
        settle()
        activity.showCustomSnackBar(activity.backgroundView, "one skip left", 0, 1)
        activity.customSnackBar!!.view.performClick()
        // Robolectric records startActivity without running it, so the recorded intent is built
        // into a real UpsellActivity. Its fragment is attached later, hence waitFor before the
        // type check.
        val skips = Robolectric.buildActivity(UpsellActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { skips.supportFragmentManager.findFragmentById(R.id.upsell_container) != null }
        assertTrue(skips.supportFragmentManager.findFragmentById(R.id.upsell_container) is AddonsUpsellChooserFragment)
        // The snackbar from showSnackBar is expected to lead to the plain UpsellFragment, where
        // the skips snackbar led to the addons chooser.
        activity.showSnackBar(activity.backgroundView, 5, 0)
        activity.customSnackBar!!.view.performClick()
        val autoplay = Robolectric.buildActivity(UpsellActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { autoplay.supportFragmentManager.findFragmentById(R.id.upsell_container) != null }
        assertTrue(autoplay.supportFragmentManager.findFragmentById(R.id.upsell_container) is UpsellFragment)
    }

    @Test
    fun aChosenStationPlaysWithItsFavouriteMarkOrItsStreamFromTheServer() {
        // The station event goes through the bus to home. A radio that carries its own url is
        // expected to play and to be marked favourite.
        BusProvider.getInstance().post(SelectedStationEvent(Radio(JSONObject("""{"id":"501","title":"Radio Sol","url":"media/radio-501.mp3"}"""))))
        waitFor { PlayerMusicManager.getInstance().isPlaying }
        assertTrue(PlayerMusicManager.getInstance().currentMediaInfo!!.isFavorite)

        // Without a url the stream is expected from the server. waitFor polls until urlStreaming
        // is an http address, which must be the local server's cdn path for this station.
        BusProvider.getInstance().post(SelectedStationEvent(Radio(JSONObject("""{"id":"501","title":"Radio Sol"}""")), isExpandPlayer = true))
        waitFor { PlayerMusicManager.getInstance().currentMediaInfo?.urlStreaming?.startsWith("http") == true }
        assertEquals("http://127.0.0.1:8780/cdn/media/radio-501.mp3", PlayerMusicManager.getInstance().currentMediaInfo!!.urlStreaming)
    }

    @Test
    fun resumingWhileAnotherDeviceHoldsTheAccountAsksToPlayHere() {
        val pm = PlayerMusicManager.getInstance()
        pm.playPlaylist(lunaVerde)
        waitFor { pm.isPlaying }
        pm.pause()
        // another device of the account starts playing
        val other = URL(Request_URLs.REQUEST_URL_SETUP_SINGLE_PLAY("MX")).openConnection() as HttpURLConnection
        // A POST to the single-play setup with the same session token, as another phone of the
        // account sends it, must be accepted with 200 before playback resumes here.
        other.requestMethod = "POST"
        other.doOutput = true
        other.setRequestProperty("token", "ana-session-token")
        other.outputStream.use { it.write("""{"device":"other-phone"}""".toByteArray()) }
        assertEquals(200, other.responseCode)

        // Resuming is then expected to be refused with a dialog, leaving the player paused.
        // Accepting that dialog with its positive button lets this device play again.
        pm.play()
        waitFor { dialogTexts().contains("Tu cuenta está sonando en otro dispositivo.") }
        assertFalse(pm.isPlaying)
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitFor { pm.isPlaying }
        assertTrue(pm.isPlaying)
    }
}
