/*
 * Hosts a collapsible player panel above each subclass's screen, driven by a BottomSheetBehavior
 * whose state and slide offset set the visibility, alpha and position of the mini player, the full
 * player, the bottom navigation and the background colour. onCreate sets the shared player layout,
 * registers on the event bus, wires the sheet, schedules the metrics worker and binds the ad
 * service. onResume and the bus handlers then react to cast and Bluetooth devices, subscription
 * changes, upsell triggers, single-play prompts and ended-cache offline switching. The
 * PlayerMusicManager singleton is the shared playback state that almost every method reads or
 * drives. onDestroy stops that singleton and finishes the task unless a configuration change,
 * connectivity switch, playing ad or deeplink holds it, and a sleep timer is kept as an exact
 * AlarmManager broadcast to TimerAlarmReceiver.
 */
package com.alrarix.activities

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.session.MediaControllerCompat
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import com.alrarix.common.utils.GeneralLog
import com.alrarix.dialogs.DialogUtils
import com.alrarix.dialogs.RoamingDialog
import com.alrarix.dmca.DmcaRulesProviderFactory
import com.alrarix.events.AtPlayFreePlaylistEvent
import com.alrarix.events.AtPlayPremiumEvent
import com.alrarix.events.AtSixFreeSongsEvent
import com.alrarix.events.AtThreeNonFreeSongsEvent
import com.alrarix.events.DmcaNotAvailableEvent
import com.alrarix.events.SelectedStationEvent
import com.alrarix.events.SinglePlayEvent
import com.alrarix.events.SnackBarWarningEvent
import com.alrarix.fragments.CastDeviceConnectionErrorDialog
import com.alrarix.linkfire.model.Linkfire
import com.alrarix.linkfire.presenter.LinkfirePresenter
import com.alrarix.managers.ApaManager
import com.alrarix.managers.SinglePlayNotificationManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.config.MetricsControllerConfig
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.mvp.models.ConnectedDevicesModel
import com.alrarix.mvp.models.MyRadiosModel
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.repository.UserInteractionsRepositoryImpl
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.alrarix.service.MediaBrowserHelper
import com.alrarix.timer_alarm.TimerAlarmReceiver
import com.alrarix.utils.AlertZeroConfig
import com.alrarix.utils.CustomMediaHelper
import com.alrarix.utils.MemCacheHelper
import com.alrarix.utils.RadioUtils
import com.alrarix.utils.UserUtils
import com.alrarix.utils.WazeUtils
import com.alrarix.utils.activity.ActivityUtils
import com.alrarix.utils.activity.AdUtils
import com.alrarix.utils.ads.AdService
import com.alrarix.utils.player.CastUtil
import com.alrarix.utils.player.DMCAUtils
import com.alrarix.utils.snackbar.CustomSnackBar
import com.alrarix.workmanager.process.AllMetricsWorker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.fenrofen.entity.player.CastType
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.OpenDialog
import com.fenrofen.entity.player.TimerSelected
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.presentation.player.MiniPlayer
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.theme.CmsTheme
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.activities.ResponsiveUIActivity
import com.draralor.imk.application.MyApplication
import com.draralor.imk.controller.ControllerUpsellMapping
import com.draralor.imk.customviews.dialogs.DialogCustom
import com.draralor.imk.customviews.dialogs.DialogSinglePlay
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.CanNotDownloadEvent
import com.draralor.imk.events.EndedCacheEvent
import com.draralor.imk.events.MySubscriptionUpdateEvent
import com.draralor.imk.events.RadioMetadataChange
import com.draralor.imk.events.RadioPredictiveDialog
import com.draralor.imk.events.UpdateSnackBarPosition
import com.draralor.imk.firebase.FirebaseEngagement
import com.draralor.imk.helpers.ConfigNetworkHelper
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import com.draralor.imk.services.Connectivity
import com.draralor.imk.utils.Util
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply backgroundView and are cast to ResponsiveUIActivity by showTypeDialog, so they
 * must extend it for that call to work.
 */
@Instrumented
abstract class PlayerActivity : BaseActivity() {
    /**
     * Set by subclasses; while it is null, every sheet state and slide frame simply skips the
     * navigation bar.
     */
    @JvmField
    protected var bottomNavigation: BottomNavigationView? = null

    /**
     * Created in setupBottomSheet; updateUI and refreshSliding dereference it with !!, so neither
     * may run before onCreate has called setupBottomSheet.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Kept so that onDestroy can remove the very same callback instance from the behavior.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * The mini-player container; tapping it expands the sheet, and subclasses can read it but only
     * onCreate assigns it.
     */
    var collapsedContent: View? = null
        private set
    /**
     * The full-player container, faded in as the sheet opens and made invisible and unclickable
     * once collapsed.
     */
    private var expandedContent: View? = null
    /**
     * Its bottom padding is set to the sheet's peek height when collapsed and back to 0 when
     * hidden, so the mini player never covers the last part of the screen content.
     */
    @JvmField
    protected var mainContent: ViewGroup? = null
    /**
     * Activity-scoped model shared with the Compose mini and expanded players; the cast icon,
     * sleep timer and cast-streaming state are all pushed into it from here.
     */
    internal val viewModel: PlayerViewModel by viewModels()

    /**
     * Holds only the most recent snack bar made by showCustomSnackBar; isSnackBarShowing,
     * hideSnackBar and the position animation all act on this one instance.
     */
    var customSnackBar: CustomSnackBar? = null
        private set

    /**
     * Kept so a second can't-download dialog is not stacked while the first is still showing.
     */
    private var canNotDownloadDialog: DialogCustom? = null
    /**
     * Non-null while a single-play dialog is up; its message and image are saved across recreation
     * and re-shown by _onResume.
     */
    private var singlePlayDialog: DialogSinglePlay? = null

    /**
     * Started in onCreate and stopped in onDestroy; its media controller receives the string
     * commands that update, show, hide and clear the playback notification.
     */
    private var mediaBrowserHelper: MediaBrowserHelper? = null
    private var userInteraction: UserInteractionsRepository? = null

    /**
     * Shows a notification instead of the dialog when a single-play prompt arrives in the
     * background; _onResume removes it again.
     */
    private var singlePlayNotificationManager: SinglePlayNotificationManager? = null

    /**
     * Passed to CastDeviceConnectionErrorDialog when a cast session fails to start; set by
     * subclasses while pairing.
     */
    @JvmField
    protected var pairingCastDevice: String? = null

    /**
     * Set when an EndedCacheEvent arrives in the background; onResume then runs
     * goOfflineByEndedCache instead of the normal resume path, and that check's callback clears
     * it.
     */
    private var shouldGoOfflineMode = false

    /**
     * When true the bottom navigation is GONE in every sheet state; setHideNavigation changes it
     * and re-applies the layout.
     */
    private var hideNavigation = false

    /**
     * The alarm and PendingIntent of the current sleep timer, filled by configAlarmManager or
     * looked up by cancelAlarmManager.
     */
    private var alarmMgr: AlarmManager? = null
    private var alarmIntent: PendingIntent? = null

    /**
     * While true, onDestroy skips stopping playback and finishing the task; onDestroy resets it to
     * false at its end.
     */
    private var changingConnectivityMode = false

    /**
     * Set only once the bound connection reports connected and cleared on disconnect; isPlayingAd
     * answers false while it is null.
     */
    private var adService: AdService? = null
    private var adServiceConnection: ServiceConnection? = null

    /**
     * Registered from updatePlayerSettings on each resume and unregistered in onPause; any A2DP
     * playing-state or connection change re-runs checkConnectedDevices.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkConnectedDevices()
        }
    }

    /**
     * Non-preview subscriptions are switched to offline mode; a preview subscription only gets the
     * connection error dialog.
     */
    private fun _goOfflineByEndedCache() {
        if (!MySubscription.isPreview(mContext)) {
            Connectivity._goOfflineMode(this@PlayerActivity, true)
        } else {
            showErrorConnectionDialog()
        }
    }

    /**
     * The normal resume path, also reached from goOfflineByEndedCache when the connectivity check
     * finds a connection.
     */
    private fun _onResume() {
        // When the bound ad service reports an ad in progress, AdUtils.launchAd is called again on
        // return to the activity.
        if (isPlayingAd()) {
            AdUtils.launchAd(-1)
        }
        // A live cast session is torn down when casting is switched off or the subscription is a
        // preview; settings are refreshed once more after that finishes, on top of the
        // unconditional refresh below.
        if (PlayerMusicManager.getInstance().isCastSessionAvailable && disableCast()) {
            viewModel.disableCastBuild { updatePlayerSettings() }
        }
        updatePlayerSettings()
        // Download services are restarted only when PlayerMusicManager reports them stopped, so
        // repeated resumes don't start them twice.
        if (!PlayerMusicManager.getInstance().areDownloadServicesStarted()) {
            PlayerMusicManager.getInstance().startDownloadServices()
        }
        setupWazeBanner()
        // Back in the foreground, the background notification is removed and any pending
        // single-play dialog is rebuilt from its own message and image.
        singlePlayNotificationManager?.removeNotification()
        singlePlayDialog?.let { dialog: DialogSinglePlay ->
            val message = dialog.msg
            val imageId = singlePlayDialog?.imageId
            if (imageId != null) {
                showSinglePlayDialog(message, imageId)
            }
        }
    }

    /** Keeps the player's ad flag in step with the bound ad service. */
    private val adListener = object : AdService.Listener {
        override fun onAdStarted() { PlayerMusicManager.ourInstance?.isPlayingAd = true }
        override fun onAdCompleted() { PlayerMusicManager.ourInstance?.isPlayingAd = false }
        override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {}
        override fun setSurfaceHolder(holder: Surface) {}
        override fun onNoMoreAdsToPlay() { PlayerMusicManager.ourInstance?.isPlayingAd = false }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; adService stays null until
     * onServiceConnected, which also attaches adListener so the player's ad flag follows the
     * service. onDestroy unbinds this connection.
     */
    private fun bindAdService() {
        adServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val binder = service as AdService.ServiceBinder
                adService = binder.boundService
                adService?.addListener(adListener)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                adService = null
            }
        }

        bindService(Intent(this, AdService::class.java), adServiceConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * Both fields stay null until configAlarmManager runs in this instance; until then the alarm
     * that an earlier instance set is looked up by its intent.
     */
    internal fun cancelAlarmManager() {
        // FLAG_NO_CREATE makes getBroadcast return null when no matching broadcast is pending, so
        // in that case nothing is cancelled.
        if (alarmIntent == null) {
            alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmIntent = PendingIntent.getBroadcast(this, 0, Intent(this, TimerAlarmReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE)
        }
        // The PendingIntent is cancelled and also removed from AlarmManager, so TimerAlarmReceiver
        // won't fire for it.
        if (alarmIntent != null && alarmMgr != null) {
            alarmIntent!!.cancel()
            alarmMgr!!.cancel(alarmIntent)
        }
    }

    /**
     * Schedules TimerAlarmReceiver to fire timerValue minutes from now and then records the choice
     * through useCaseTimer.
     */
    internal fun configAlarmManager(timerSelected: TimerSelected.Timer) {
        // From API 31 exact alarms need the user's grant; without it the settings screen opens and
        // the method returns with no alarm set and nothing saved, so the user must pick the timer
        // again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.getSystemService(this, AlarmManager::class.java)?.let { alarmManager ->
                if (!alarmManager.canScheduleExactAlarms()) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    startActivity(intent)
                    return
                }
            }
        }

        val minutes = timerSelected.timerValue.time.toLong()
        // Minutes become an epoch-millis deadline: a 30-minute timer gives now plus 30 × 60000 =
        // 1,800,000 ms.
        val alarmDate = Calendar.getInstance().timeInMillis + minutes * 60000

        // Any timer this instance set earlier is cancelled first, so only the new deadline
        // remains.
        if (alarmIntent != null && alarmMgr != null) {
            alarmIntent!!.cancel()
            alarmMgr!!.cancel(alarmIntent)
        }

        val intent = Intent(this, TimerAlarmReceiver::class.java)
        alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        alarmIntent = pendingIntent
        // RTC_WAKEUP matches the wall-clock alarmDate from Calendar and wakes the device when the
        // deadline passes.
        alarmMgr?.setExact(AlarmManager.RTC_WAKEUP, alarmDate, pendingIntent)

        // Reached only after the alarm is scheduled, so the stored timer and player status never
        // describe an alarm that was not set.
        viewModel.useCaseTimer.saveTimeSelected(this, timerSelected.timerValue)
        viewModel.useCaseTimer.updatePlayerStatus(timerSelected.timerValue)
    }

    /**
     * Dismiss errors are logged and swallowed; the reference is cleared in every case, so later
     * checks treat the dialog as gone.
     */
    private fun dismissSinglePlayDialog() {
        singlePlayDialog?.let { dialog ->
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                GeneralLog.e(e)
            }
        }
        singlePlayDialog = null
    }

    /**
     * Writes a Rect holding only a bottom value into the originalMargins field of CustomSnackBar's
     * superclass through reflection, making marginBottom the snack bar's bottom margin; if the
     * field is not found or not writable, the failure is logged and the margins stay as they were.
     */
    private fun fixSnackBarMarginBottom(snackBar: CustomSnackBar?, marginBottom: Int) {
        try {
            val fieldFixedMargins = CustomSnackBar::class.java.superclass.getDeclaredField("originalMargins")
            fieldFixedMargins.isAccessible = true

            val fixedRectangle = Rect().apply {
                bottom = marginBottom
            }
            fieldFixedMargins[snackBar] = fixedRectangle
        } catch (e: Exception) {
            GeneralLog.e(e)
        }
    }

    /**
     * The result comes back under request code 15530; the slide animations make the screen enter
     * from below.
     */
    internal fun goToConnectedDevicesActivity() {
        startActivityForResult(
            Intent(this, ConnectedDevicesActivity::class.java),
            15530
        )
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    /**
     * True when the adapter is on and either the headset or the A2DP profile reports
     * STATE_CONNECTED; false when there is no adapter or it is off.
     */
    @SuppressLint("MissingPermission")
    private fun isAnyDeviceConnected(): Boolean {
        var isDeviceConnected = false
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            try {
                val headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                val a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
                isDeviceConnected = (headset == BluetoothProfile.STATE_CONNECTED) || (a2dp == BluetoothProfile.STATE_CONNECTED)
            } catch (e: SecurityException) {
                // From API 31 the profile states need BLUETOOTH_CONNECT too; without it none counts.
            }
        }
        return isDeviceConnected
    }

    /**
     * Maps each ErrorPlayerInteraction to one piece of UI, either a dialog, a toast or a snack
     * bar; a null error and None do nothing.
     */
    internal fun legacyErrorDialog(errorPlayer: ErrorPlayerInteraction?) {
        errorPlayer?.let { error: ErrorPlayerInteraction ->
            when (error) {
                is ErrorPlayerInteraction.None -> Unit

                is ErrorPlayerInteraction.ConfigWifi -> {
                    // Accepting switches listenType to ANY_NETWORK, saves it, and then replays the
                    // playlist carried by the error, if any.
                    val dialog = DialogUtils.getCantListenByConfig(
                        activity,
                        object : com.alrarix.interfaces.DialogInterface {

                            override fun onAccept() {
                                ConfigNetworkHelper.get(activity).apply {
                                    listenType = ConfigNetworkHelper.ANY_NETWORK
                                    ConfigNetworkHelper.set(activity, this)
                                }
                                error.playlist?.let {
                                    PlayerMusicManager.getInstance().playPlaylist(it)
                                }
                            }

                            override fun onCancel() = Unit
                        })
                    dialog.show()
                }

                is ErrorPlayerInteraction.InfoProblem -> {
                    Util.openToastOnActivity(activity, error.message)
                }

                is ErrorPlayerInteraction.LastSong -> {
                    DialogUtils.getDialogLastSong(this).show()
                }

                is ErrorPlayerInteraction.LimitSkipsReached -> {
                    DMCAUtils.showLimitSkipsReachedDialog(this)
                }

                is ErrorPlayerInteraction.NotAvailableContent -> {
                    DMCAUtils.showNotAvailableContentDialog(this)
                }

                is ErrorPlayerInteraction.SkipSnackBar -> {
                    // The skip snack bar uses margin 0 and its own snackBarType, which later picks
                    // the upsell trigger when its action is tapped.
                    showCustomSnackBar(backgroundView, error.message, 0, error.snackBarType)
                }
            }
        }
    }

    /**
     * Fires only for a song not yet marked favorite; the song is cast to TrackVO, the follow
     * action text comes from ApaManager metadata, and null ids or names are sent as empty strings.
     */
    internal fun legacyFavoriteInteraction(mediaInfo: MediaInfo?) {
        if (mediaInfo != null && mediaInfo.mediaType == MediaInfo.TYPE_SONG && !mediaInfo.isFavorite) {
            val trackVO = mediaInfo as TrackVO
            val action = ApaManager.getInstance().metadata.getString("linkfire_action_follow")
            saveTrackAttribution(trackVO.id ?: "", trackVO.name ?: "", action)
        }
    }

    /**
     * Songs must first pass UserUtils.userHasCompleteDataWithDialog with code 102; radios open the
     * share alert directly, and any other media type does nothing. The media is cast to TrackVO or
     * Radio to match its type.
     */
    internal fun legacyShareDialog(mediaInfo: MediaInfo?) {
        mediaInfo?.let { media ->
            if (media.mediaType == MediaInfo.TYPE_SONG) {
                if (UserUtils.userHasCompleteDataWithDialog(
                        this,
                        102
                    )
                ) {
                    openAlertShare(
                        0,
                        media as TrackVO,
                        SourceMenuEnum.PLAYER.value
                    )
                }
            } else if (media.mediaType == MediaInfo.TYPE_RADIO) {
                openAlertShare(
                    21,
                    media as Radio,
                    SourceMenuEnum.PLAYER.value
                )
            }
        }
    }

    /**
     * Resets the cast icon and forgets the cached device name, so a later success with the same
     * device shows its alert again, then shows the error dialog naming pairingCastDevice.
     */
    internal fun onCastSessionStartFailed() {
        setDeviceIconActive(CastType.DISCONNECTED)
        MemCacheHelper.getInstance().deleteFromCache(CAST_DEVICE)
        supportFragmentManager.apply {
            CastDeviceConnectionErrorDialog(pairingCastDevice)
                .show(this, CastDeviceConnectionErrorDialog::class.java.name)
        }
    }

    /**
     * selectedRadio is the JSON that onEvent(SelectedStationEvent) made with Gson; it is decoded
     * back into a Radio before being played.
     */
    private fun onRoamingMsgAccepted(selectedRadio: String?, expandPlayer: Boolean) {
        val radio = Gson().fromJson(selectedRadio, Radio::class.java)
        PlayerMusicManager.getInstance().playRadio(radio)
        if (expandPlayer) {
            expandPlayer()
        }
    }

    /**
     * Applies the settled look of each sheet state while onSlide handles the frames in between; a
     * half-expanded state is never kept but is turned straight into collapsed.
     */
    private fun refreshSliding(newState: Int) {
        GeneralLog.i(TAG,"State: ${getStateName(newState)}")
        when (newState) {
            // Collapsed shows only the mini player, hides any snack bar, restores the navigation
            // and pads mainContent by the peek height.
            BottomSheetBehavior.STATE_COLLAPSED -> {
                if (isSnackBarShowing()) {
                    hideSnackBar()
                }
                collapsedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG,"collapsedContent is null")

                expandedContent?.apply {
                    visibility = View.INVISIBLE
                    isClickable = false
                    alpha = 0f
                } ?: GeneralLog.e(TAG,"expandedContent is null")

                backgroundView?.setBackgroundResource(R.color.activity_background_color)

                bottomNavigation?.apply {
                    visibility = if (hideNavigation) View.GONE else View.VISIBLE
                    isClickable = true
                    alpha = 1f
                    translationY = 0f
                }

                mainContent?.let { mainContent ->
                    mainContent.setPadding(
                        mainContent.paddingLeft,
                        mainContent.paddingTop,
                        mainContent.paddingRight,
                        mBottomSheetBehavior!!.peekHeight
                    )
                }
            }

            // While the sheet moves, the navigation stays visible but ignores taps until the sheet
            // settles.
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING -> {
                bottomNavigation?.apply {
                    visibility = if (hideNavigation) View.GONE else View.VISIBLE
                    isClickable = false
                }
            }

            // Expanded records the player screen, dismisses any snack bar and shifts the
            // navigation down by its own height so it sits fully out of view.
            BottomSheetBehavior.STATE_EXPANDED -> {
                FirebaseEngagement.sendScreen(this, "player")
                customSnackBar?.let { snackBar ->
                    if (snackBar.isShown) {
                        snackBar.dismiss()
                    }
                }

                collapsedContent?.apply {
                    visibility = View.INVISIBLE
                    isClickable = false
                    alpha = 0f
                } ?: GeneralLog.e(TAG,"collapsedContent is null")
                expandedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG,"expandedContent is null")
                backgroundView?.setBackgroundResource(R.color.background_player_expanded)
                bottomNavigation?.apply {
                    visibility = if (hideNavigation) View.GONE else View.INVISIBLE
                    isClickable = false
                    alpha = 0f
                    translationY = height.toFloat()
                }
            }

            // Both contents are left visible because the hidden sheet itself is off-screen, and
            // mainContent's bottom padding drops to 0 so it uses the full height.
            BottomSheetBehavior.STATE_HIDDEN -> {
                collapsedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG,"collapsedContent is null")
                expandedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG,"expandedContent is null")
                backgroundView?.setBackgroundResource(R.color.activity_background_color)
                bottomNavigation?.apply {
                    visibility = if (hideNavigation) View.GONE else View.VISIBLE
                    isClickable = true
                    alpha = 1f
                    translationY = 0f
                }
                mainContent!!.setPadding(
                    mainContent!!.paddingLeft,
                    mainContent!!.paddingTop,
                    mainContent!!.paddingRight,
                    0
                )
            }

            BottomSheetBehavior.STATE_HALF_EXPANDED -> collapsePlayer()
        }
    }

    /**
     * Builds a Linkfire record with the track type from metadata and the given action, and hands
     * it to LinkfirePresenter.validateIsLinkfireEnabled.
     */
    private fun saveTrackAttribution(trackId: String, trackName: String, action: String) {
        val linkfireType = ApaManager.getInstance().metadata.getString("linkfire_type_track")
        LinkfirePresenter(this).validateIsLinkfireEnabled(Linkfire(trackId, trackName, linkfireType, action))
    }

    /**
     * The sheet starts hidden and hideable; showPlayer later collapses it and turns hiding off.
     * isFitToContents makes the expanded height follow the content.
     */
    private fun setupBottomSheet() {
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.relative_bottom_sheet))
        mBottomSheetBehavior?.apply {
            isFitToContents = true
            isHideable = true
            skipCollapsed = false
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {
                // Offsets below 0 occur while moving between collapsed and hidden; such frames are
                // only logged, so alpha values always stay within 0 to 1.
                if (slideOffset >= 0 && slideOffset <= 1) {
                    GeneralLog.d(TAG,"slideOffset:$slideOffset")
                    // At slideOffset 0.25 the mini player is at alpha 0.75, the full player at
                    // 0.25, the background a quarter of the way to the expanded colour, and the
                    // navigation a quarter of its height lower with alpha 0.75.
                    collapsedContent?.apply {
                        visibility = View.VISIBLE
                        alpha = 1f - slideOffset
                    } ?: GeneralLog.e(TAG,"collapsedContent is null")
                    expandedContent?.apply {
                        visibility = View.VISIBLE
                        alpha = slideOffset
                    } ?: GeneralLog.e(TAG,"expandedContent is null")
                    backgroundView?.let { background ->
                        val from = resources.getColor(R.color.activity_background_color)
                        val to = resources.getColor(R.color.background_player_expanded)
                        val newColor = ArgbEvaluator().evaluate(
                            slideOffset,
                            from,
                            to
                        ) as Int
                        background.setBackgroundColor(newColor)
                    }
                    bottomNavigation?.apply {
                        visibility = if (hideNavigation) View.GONE else View.VISIBLE
                        alpha = 1f - slideOffset
                        translationY = height * slideOffset
                    } ?: GeneralLog.e(TAG,"bottomNavigation is null")
                } else {
                    GeneralLog.e(TAG,"slideOffset:$slideOffset")
                }
            }

            override fun onStateChanged(view: View, newState: Int) {
                refreshSliding(newState)
            }
        }

        mBottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback!!)
    }

    /**
     * Cancelling by the class's simple name first means each call leaves one periodic request per
     * worker class, repeating every reportTime minutes; WorkManager raises intervals under 15
     * minutes to that minimum.
     */
    private fun setupMusicMetricsWorker(
        clazz: Class<out Worker>,
        metricsControllerConfig: MetricsControllerConfig
    ) {
        val workManager = WorkManager.getInstance(applicationContext)
        workManager.cancelAllWorkByTag(clazz.simpleName)
        // Create request to AllMetrics every X
        val reportTimeInMinutes = metricsControllerConfig.reportTime
        GeneralLog.d(clazz.simpleName,"Init worker - Time: $reportTimeInMinutes")
        val request = PeriodicWorkRequest.Builder(
            clazz, reportTimeInMinutes.toLong(),
            TimeUnit.MINUTES
        )
            .addTag(clazz.simpleName)
            .build()

        workManager.enqueue(request)
    }

    /**
     * Does nothing when the player is already expanded; hiding is disabled on the next main-loop
     * pass, after the collapse was requested, and from then on the sheet cannot be swiped away.
     */
    internal fun showPlayer() {
        if (!isPlayerExpanded()) {
            GeneralLog.d(TAG,"showPlayer")
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            Handler(Looper.getMainLooper()).post {
                mBottomSheetBehavior?.isHideable = false
            }
        }
    }

    /**
     * Shows the RoamingDialog unless one with the same tag is already added and visible; only a
     * positive answer plays the station.
     */
    private fun showRoamingAlert(selectedStation: String?, expandPlayer: Boolean) {
        val fragment = supportFragmentManager.findFragmentByTag(
            RoamingDialog::class.java.simpleName
        ) as DialogFragment?
        if (fragment == null || !fragment.isAdded || !fragment.isVisible) {
            val dialogFragment = RoamingDialog.newInstance("selectedRadioKey") { isPermited ->
                if (isPermited) {
                    onRoamingMsgAccepted(selectedStation, expandPlayer)
                }
            }
            dialogFragment.show(
                supportFragmentManager,
                RoamingDialog::class.java.simpleName
            )
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is tracked. Accepting calls
     * setSetupNewValue, then play, then dismisses; the other action only dismisses.
     */
    private fun showSinglePlayDialog(message: String?, imageId: Int) {
        dismissSinglePlayDialog()
        val dialog = DialogSinglePlay(this, imageId, message, {
            PlayerMusicManager.getInstance().setSetupNewValue()
            PlayerMusicManager.getInstance().play()
            dismissSinglePlayDialog()
        }, { dismissSinglePlayDialog() })
        singlePlayDialog = dialog
        singlePlayDialog?.show()
    }

    /**
     * A non-cancelable dialog naming the device closes itself after 3000 ms unless the activity is
     * already dying by then.
     */
    private fun showSuccessCastConnectionAlert(deviceName: String?) {
        val layout = layoutInflater.inflate(R.layout.dialog_connected_chromecast, null)
        layout.findViewById<TextView>(R.id.device_name).text = deviceName
        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setContentView(layout)
            setCancelable(false)
            show()
        }
        layout.postDelayed({
            if (!ActivityUtils.isDying(this)) {
                dialog.dismiss()
            }
        }, 3000)
    }

    /**
     * Picks a navigation destination for each OpenDialog kind, adding source and param arguments
     * for the artist and track menus, and navigates through ResponsiveUIActivity's navController;
     * a null navController skips navigation.
     */
    internal fun showTypeDialog(openDialog: OpenDialog?) {
        val arguments = Bundle()
        val dstArg = when (openDialog) {
            is OpenDialog.SpeedPodcast -> R.id.dlg_podcast_speed
            is OpenDialog.TimerPodcast -> R.id.dlg_podcast_timer
            is OpenDialog.ShowArtists -> {
                arguments.putParcelable("source", SourceMenu.Player())
                arguments.putParcelable("param", ContextMenuType.ArtistSelect(openDialog.listArtist))
                R.id.dlg_artist_select
            }

            is OpenDialog.TrackMenu -> {
                arguments.putParcelable("source", SourceMenu.Player())
                arguments.putParcelable(
                    "param",
                    ContextMenuType.TrackOptions(openDialog.track, openDialog.position)
                )
                R.id.dlg_track_options
            }

            else -> 0
        }
        (this as ResponsiveUIActivity).navController?.navigate(dstArg, arguments)
    }

    /**
     * Called from every updatePlayerSettings run; onPause undoes it through stopBluetoothReceiver.
     */
    private fun startBluetoothReceiver() {
        val filter = IntentFilter().apply {
            addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
            addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        }
        registerReceiver(bluetoothReceiver, filter)
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; that case is logged and
     * ignored.
     */
    private fun stopBluetoothReceiver() {
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            GeneralLog.e(e)
        }
    }

    /**
     * Refreshes the sheet look and device icon, registers the Bluetooth receiver and hides the
     * sheet whenever PlayerMusicManager has no controls.
     */
    private fun updatePlayerSettings() {
        updateUI()
        startBluetoothReceiver()
        if (PlayerMusicManager.getInstance().controls == null) {
            hidePlayer()
        }
    }

    /**
     * Only updates the device icon and banner, so unlike updateUI it is safe to run before the
     * bottom sheet exists.
     */
    private fun updatePlayerUI() {
        checkConnectedDevices()
        setupWazeBanner()
    }

    /**
     * Re-applies the settled look of the current sheet state and needs mBottomSheetBehavior
     * already set.
     */
    private fun updateUI() {
        updatePlayerUI()
        refreshSliding(mBottomSheetBehavior!!.state)
    }

    /**
     * With a cast session, the success alert shows only when the device name is non-empty and
     * differs from the one cached under CAST_DEVICE, so repeated checks for one device don't
     * repeat it.
     */
    fun checkConnectedDevices() {
        val handler = Handler()
        if (PlayerMusicManager.getInstance().isCastSessionAvailable) {
            val connectedCastDevice = PlayerMusicManager.getInstance().currentConnectedCastDevice
            val deviceName = connectedCastDevice?.getName()
            val castDevice = MemCacheHelper.getInstance().getMemCache(CAST_DEVICE)
            if (Util.isNotEmpty(deviceName) && deviceName != castDevice) {
                MemCacheHelper.getInstance().addMemCache(CAST_DEVICE, deviceName ?: "")
                showSuccessCastConnectionAlert(deviceName)
            }
            setDeviceIconActive(CastType.CHROMECAST)
            // Posted to run after this call returns: casting cancels the sleep timer, resets it to
            // its off value and turns cast streaming on.
            handler.post {
                cancelAlarmManager()
                viewModel.updateTimer(this, TimerSelected.TimerOff(viewModel.useCaseTimer.getTimerOff()))
                viewModel.enableCastStreaming(true)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without BLUETOOTH_CONNECT on API 31 and above, the icon comes from the adapter's
                // profile states instead of the connected-devices query, where the system lets
                // them be read.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    checkBluetoothConnectedDevices()
                } else if (isAnyDeviceConnected()) {
                    setDeviceIconActive(CastType.BLUETOOTH)
                } else {
                    setDeviceIconActive(CastType.DISCONNECTED)
                }
            } else {
                checkBluetoothConnectedDevices()
            }
            // Without a cast session, cast streaming is turned off in the same posted way.
            handler.post {
                viewModel.enableCastStreaming(false)
            }
        }
    }


    /**
     * Unlike showPlayer it collapses even from the expanded state, and it disables hiding at once
     * rather than on a later pass.
     */
    fun collapsePlayer() {
        if (mBottomSheetBehavior != null) {
            GeneralLog.d(TAG,"collapsePlayer")
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            mBottomSheetBehavior?.isHideable = false
        } else {
            GeneralLog.e(TAG,"can't collapse player, mBottomSheetBehavior is null")
        }
    }

    /**
     * Each CustomSnackBar type from 0 to 5 maps to one ControllerUpsellMapping trigger, and any
     * other value does nothing; it runs when a snack bar's action is tapped.
     */
    fun doDMCAEventByType(@CustomSnackBar.Type type: Int) {
        val upsellMapping = ControllerUpsellMapping.getInstance()
        when (type) {
            0 -> {
                upsellMapping.atDMCA1Skip(this, null)
            }

            1 -> {
                upsellMapping.atDMCA5Skip(this, null)
            }

            2 -> {
                upsellMapping.atDMCA7Skip(this, null)
            }

            3 -> {
                upsellMapping.atDMCAFirstPlay(this, null)
            }

            4 -> {
                upsellMapping.atDMCARepeatTrack(this, null)
            }
            5 -> {
                upsellMapping.atAutoplay(this, null)
            }
        }
    }

    /**
     * Disables hiding along with expanding, so a swipe down from here stops at collapsed.
     */
    fun expandPlayer() {
        if (mBottomSheetBehavior != null) {
            GeneralLog.d(TAG,"expandPlayer")
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            mBottomSheetBehavior?.isHideable = false
        } else {
            GeneralLog.e(TAG,"can't expand player, mBottomSheetBehavior is null")
        }
    }

    /**
     * Collapses first, then on the next main-loop pass re-enables hiding and hides, so it works
     * even after showPlayer or collapsePlayer turned hiding off.
     */
    fun hidePlayer() {
        if (mBottomSheetBehavior != null) {
            GeneralLog.d(TAG,"hidePlayer")
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            Handler(Looper.getMainLooper()).post {
                mBottomSheetBehavior?.isHideable = true
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        } else {
            GeneralLog.e(TAG,"can't hide player, mBottomSheetBehavior is null")
        }
    }

    /**
     * The base setContentView receives the shared player layout; the override in this class only
     * inflates subclass layouts into its stub.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.player_activity_layout)

        // Rules start from the stored subscription; refreshPlayerSubscription replaces them when a
        // MySubscriptionUpdateEvent arrives.
        val dmcaRulesProvider = DmcaRulesProviderFactory(this).dmcaRulesProvider
        PlayerMusicManager.getInstance().setDmcaRulesProvider(dmcaRulesProvider)

        userInteraction = UserInteractionsRepositoryImpl(this)
        mediaBrowserHelper = object : CustomMediaHelper(this) {
            override fun onConnected(mediaController: MediaControllerCompat) {
                // When the controller connects, the session gets the command_update_listener
                // command.
                mediaController.sendCommand("command_update_listener", null, null)
            }
        }
        mediaBrowserHelper?.onStart()
        collapsedContent = findViewById(R.id.pm_condensedContent)
        expandedContent = findViewById(R.id.pm_openedContent)

        val composeExpandedPlayer = findViewById<ComposeView>(R.id.pm_expanded_compose)
        val composeMiniPlayer = findViewById<ComposeView>(R.id.pm_mini_compose)

        collapsedContent?.setOnClickListener { expandPlayer() }
        composeExpandedPlayer?.setContent {
            CmsTheme {
                PlayerActivityOnCreateContent(this)
            }
        }
        composeMiniPlayer?.setContent {
            MiniPlayer(viewModel)
        }

        // Runs before setupBottomSheet, which is fine because updatePlayerUI never touches the
        // behavior.
        updatePlayerUI()

        // Registered here and unregistered first in onDestroy, so the bus handlers stay live for
        // the whole activity lifetime, including while paused.
        BusProvider.getInstance().register(this)

        setupBottomSheet()

        // When the memory cache flag Waze.fromWaze is set, WazeUtils.wazeConnect runs before the
        // banner is set up.
        if (MemCacheHelper.getInstance().getMemCache("Waze.fromWaze", false)) {
            WazeUtils.wazeConnect(this)
        }

        setupWazeBanner()

        // The report interval for the metrics worker comes from ApaManager metadata.
        val metricsControllerConfig =
            ApaManager.getInstance().metadata.metricsControllerConfig
        setupMusicMetricsWorker(AllMetricsWorker::class.java, metricsControllerConfig)

        bindAdService()

        singlePlayNotificationManager = SinglePlayNotificationManager(this)

        // Restores a single-play dialog saved by onSaveInstanceState; getInt falls back to 0 if
        // only the message key were present.
        if (savedInstanceState != null && savedInstanceState.containsKey(SINGLE_PLAY_MESSAGE)) {
            showSinglePlayDialog(
                savedInstanceState.getString(SINGLE_PLAY_MESSAGE),
                savedInstanceState.getInt(SINGLE_PLAY_IMAGE)
            )
        }
    }

    /**
     * A full shutdown happens only when the activity is not being recreated, not switching
     * connectivity mode, not playing an ad and the app holds no deeplink: the player singleton is
     * stopped and killed, the media session clears and hides its notification, and the whole task
     * finishes.
     */
    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        if (bottomSheetCallback != null) {
            mBottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback!!)
        }

        if (!isChangingConfigurations && !changingConnectivityMode && !isPlayingAd()) {
            if (!(application as MyApplication).hasDeeplink()) {
                if (PlayerMusicManager.ourInstance != null) {
                    PlayerMusicManager.ourInstance?.killActivity()
                    PlayerMusicManager.ourInstance?.pauseDownloads()
                    PlayerMusicManager.ourInstance?.stop()
                    PlayerMusicManager.killInstance()
                }
                if (mediaBrowserHelper?.mediaController != null) {
                    mediaBrowserHelper?.mediaController?.sendCommand("command_clear", null, null)
                    mediaBrowserHelper?.mediaController?.sendCommand("command_hide_notification", null, null)
                }
                ActivityCompat.finishAffinity(this)
            }
        }

        // The service is released only while adService is set, which happens after the connection
        // callback has fired; the binding that onCreate made is undone in any case.
        adService?.let {
            it.release()
            it.removeListener(adListener)
        }
        adServiceConnection?.let { conn ->
            unbindService(conn)
        }
        // Reset here so the next instance starts with a normal shutdown rule.
        changingConnectivityMode = false
        mediaBrowserHelper?.onStop()
        super.onDestroy()
    }

    /**
     * Only eventOption 0 is handled. The station plays at once when isDialogZeroPreviuosly is set
     * or the roaming alert is not due; one with a streaming URL goes through the favorite check
     * first, others play through MyRadiosModel. Otherwise the station is sent as JSON to the
     * roaming alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedStationEvent) {
        val radio = event.selectedStation
        if (event.eventOption == 0) {
            if (event.isDialogZeroPreviuosly || !AlertZeroConfig.shouldShowRoamingAlert("selectedRadioTimestamp", this)) {
                if (Util.isNotEmpty(radio.getUrlStreaming())) {
                    userInteraction?.isRadioFavorite(radio.getId(), RadioFavoriteCallback(radio))
                } else {
                    MyRadiosModel(this).play(radio)
                }
                if (event.isExpandPlayer) {
                    expandPlayer()
                }
            } else {
                showRoamingAlert(Gson().toJson(radio), event.isExpandPlayer)
            }
        }
    }

    /**
     * Pairs with the registration made while resuming, so the Bluetooth receiver only listens
     * while the activity is in front.
     */
    override fun onPause() {
        super.onPause()
        GeneralLog.d(TAG,"isPaused")
        stopBluetoothReceiver()
    }

    /**
     * A pending offline switch takes priority: its connectivity check then chooses between going
     * offline and the normal _onResume.
     */
    override fun onResume() {
        super.onResume()
        GeneralLog.d(TAG,"onResume")
        if (shouldGoOfflineMode) {
            goOfflineByEndedCache()
            return
        }
        _onResume()
    }

    /**
     * Both values are written only when a dialog is tracked, so onCreate restores one only if it
     * was showing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (singlePlayDialog != null) {
            outState.putInt(SINGLE_PLAY_IMAGE, singlePlayDialog!!.imageId)
            outState.putString(SINGLE_PLAY_MESSAGE, singlePlayDialog!!.msg)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * While the sheet is not hidden and no ad plays, leaving the foreground asks the media session
     * to show its notification.
     */
    override fun onStop() {
        super.onStop()
        if (!isPlayerHidden()) {
            if (mediaBrowserHelper?.mediaController != null &&
                !PlayerMusicManager.getInstance().isPlayingAd()
            ) {
                mediaBrowserHelper?.mediaController?.sendCommand("command_show_notification", null, null)
            }
        }
    }

    /**
     * A NullPointerException from onStationCoverSelected is turned into a toast with the
     * no_result_radios text.
     */
    fun playRadio(selectedStation: Radio?) {
        try {
            RadioUtils.onStationCoverSelected(selectedStation, true, false)
        } catch (e: NullPointerException) {
            Util.openToastOnActivity(activity, ApaManager.getInstance().metadata.getString("no_result_radios"))
        }
    }

    /**
     * Preview subscriptions always get crossfade and autoplay off; others use the stored crossFade
     * and autoplay preferences, each defaulting to true.
     */
    fun refreshPlayerSubscription(mySubscription: MySubscription) {
        val dmcaRulesProvider = DmcaRulesProviderFactory(this, mySubscription).dmcaRulesProvider
        PlayerMusicManager.getInstance().setDmcaRulesProvider(dmcaRulesProvider)

        PlayerMusicManager.getInstance().setCrossFade(
            !mySubscription.isPreview() && DiskUtility.getInstance().getValueDataStorage(this, "crossFade", true)
        )

        PlayerMusicManager.getInstance()
            .changeStatusAutoplay(
            !mySubscription.isPreview() && DiskUtility.getInstance().getValueDataStorage(
                this,
                "autoplay",
                true
            )
        )
    }

    /**
     * Subclass layouts go into the main_content_view stub instead of replacing the player layout;
     * passing the player layout itself inflates the stub's own layout. A ViewStub inflates only
     * once, so this can be called a single time per activity.
     */
    override fun setContentView(layoutResID: Int) {
        val stub = findViewById<ViewStub>(R.id.main_content_view)
        if (layoutResID != R.layout.player_activity_layout) {
            stub.layoutResource = layoutResID
        }
        stub.inflate()
    }

    /**
     * Does nothing when the value is unchanged; otherwise updateUI re-applies the current sheet
     * state with the new navigation rule.
     */
    fun setHideNavigation(hideNavigation: Boolean) {
        if (this.hideNavigation == hideNavigation) {
            return
        }
        this.hideNavigation = hideNavigation
        updateUI()
    }

    /**
     * Ignored while another snack bar is shown. The action runs the upsell trigger for type and
     * dismisses the bar.
     */
    fun showCustomSnackBar(view: View?, message: String?, marginContainerValue: Int, @CustomSnackBar.Type type: Int) {
        if (!isSnackBarShowing()) {
            customSnackBar = CustomSnackBar.make(view, message, { _ ->
                doDMCAEventByType(type)
                customSnackBar?.dismiss()
            })
            fixSnackBarMarginBottom(customSnackBar, marginContainerValue)
            customSnackBar?.show()
        }
    }

    /**
     * Only type 5 has a message here, the ticker_autoplay text from metadata; other types show
     * nothing.
     */
    fun showSnackBar(view: View?, @CustomSnackBar.Type type: Int, marginContainerValue: Int) {
        if (type == 5) {
            showCustomSnackBar(
                view,
                ApaManager.getInstance().metadata.getString("ticker_autoplay"),
                marginContainerValue,
                type
            )
        }
    }

    /**
     * A non-empty message prompts through a notification in the background or a dialog in the
     * foreground; an empty one dismisses any open dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SinglePlayEvent) {
        if (Util.isNotEmpty(event.message)) {
            if (!ActivityUtils.isAppOnForeground(this)) {
                singlePlayNotificationManager?.showNotification()
            } else {
                showSinglePlayDialog(
                    event.message, event.imageRes
                )
            }
        } else {
            dismissSinglePlayDialog()
        }
    }

    /**
     * Swaps the DMCA rules and re-reads crossfade and autoplay for the new subscription.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MySubscriptionUpdateEvent) {
        refreshPlayerSubscription(event.mySubscription)
    }

    /**
     * This and the next three handlers each forward one upsell trigger to ControllerUpsellMapping
     * and ignore the event's content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtThreeNonFreeSongsEvent?) {
        ControllerUpsellMapping.getInstance().at3PlaylistAlbum(this, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SnackBarWarningEvent) {
        DMCAUtils.showSkipsWarningSnackBar(activity, event.isFirstWarning)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtPlayPremiumEvent?) {
        ControllerUpsellMapping.getInstance().atPlayPremium(this, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtSixFreeSongsEvent?) {
        ControllerUpsellMapping.getInstance().at6FreeSongs(this, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtPlayFreePlaylistEvent?) {
        ControllerUpsellMapping.getInstance().atPlayFreePlaylist(this, null)
    }

    /**
     * Ignored while the previous dialog is still showing. Accepting allows downloads on any
     * network, saves that and resumes queued downloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CanNotDownloadEvent?) {
        if (canNotDownloadDialog?.isShowing == true) {
            return
        }
        canNotDownloadDialog = DialogUtils.getCantDownloadByConfig(this, object : com.alrarix.interfaces.DialogInterface {
            override fun onAccept() {
                ConfigNetworkHelper.get(this@PlayerActivity).apply {
                    downloadType = ConfigNetworkHelper.ANY_NETWORK
                    ConfigNetworkHelper.set(this@PlayerActivity, this)
                }
                PlayerMusicManager.getInstance().resumeEnqueuedDownloads()
            }

            override fun onCancel() {
                canNotDownloadDialog?.dismiss()
            }
        })
        canNotDownloadDialog?.show()
    }

    /**
     * Shown only while the app is in the foreground; in the background the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DmcaNotAvailableEvent?) {
        if (ActivityUtils.isAppOnForeground(applicationContext)) {
            DMCAUtils.showNotAvailableContentDialog(this)
        }
    }

    /**
     * In the background the switch is deferred to onResume through shouldGoOfflineMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EndedCacheEvent?) {
        if (ActivityUtils.isAppOnForeground(this)) {
            goOfflineByEndedCache()
        } else {
            shouldGoOfflineMode = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioMetadataChange) {
        // Not implemented
    }

    /**
     * Forwards the radio start to its upsell trigger.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioPredictiveDialog) {
        ControllerUpsellMapping.getInstance().atStartRadio(this, null)
    }

    /**
     * Animates the current snack bar from its position to translationY tickerHeight over 500 ms;
     * the value is absolute, not added to the current offset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateSnackBarPosition) {
        if (isSnackBarShowing()) {
            val moveUp =
                ObjectAnimator.ofFloat(customSnackBar!!.view, "translationY", event.tickerHeight)
            moveUp.duration = 500
            moveUp.start()
        }
    }

    /**
     * Supplied by subclasses; its colour moves between activity_background_color and
     * background_player_expanded as the sheet opens, and colour changes are skipped while it is
     * null.
     */
    abstract val backgroundView: View?

    @SuppressLint("MissingPermission")
    private fun checkBluetoothConnectedDevices() {
        // The answer arrives in a callback and is ignored when a cast session exists or is
        // connecting, so a late Bluetooth answer cannot overwrite the cast icon.
        ConnectedDevicesModel(this).requestConnectedBluetoothDevices {
            if (!PlayerMusicManager.getInstance().isCastSessionAvailable &&
                !PlayerMusicManager.getInstance().isCastConnecting
            ) {
                setDeviceIconActive(if (it.isEmpty()) CastType.DISCONNECTED else CastType.BLUETOOTH)
            }
        }
    }

    /**
     * Cast is treated as off when CastUtil reports it disabled or the subscription is a preview.
     */
    private fun disableCast(): Boolean = !CastUtil.isEnable() || MySubscription.isPreview(this)

    /**
     * Used only to name the state in log lines.
     */
    private fun getStateName(state: Int) =
        when (state) {
            BottomSheetBehavior.STATE_COLLAPSED -> "STATE_COLLAPSED"
            BottomSheetBehavior.STATE_DRAGGING -> "STATE_DRAGGING"
            BottomSheetBehavior.STATE_SETTLING -> "STATE_SETTLING"
            BottomSheetBehavior.STATE_EXPANDED -> "STATE_EXPANDED"
            BottomSheetBehavior.STATE_HALF_EXPANDED -> "STATE_HALF_EXPANDED"
            BottomSheetBehavior.STATE_HIDDEN -> "STATE_HIDDEN"
            else -> "STATE_UNKNOWN"
        }

    /**
     * The flag is cleared only inside the callback, once connectivity is known.
     */
    private fun goOfflineByEndedCache() {
        Connectivity.validConnectivity(mContext) { isConnected: Boolean ->
            shouldGoOfflineMode = false
            if (!isConnected) {
                _goOfflineByEndedCache()
            } else {
                _onResume()
            }
        }
    }

    private fun hideSnackBar() {
        customSnackBar?.dismiss()
    }

    /**
     * The icon lives in the view model, so the Compose players redraw it.
     */
    private fun setDeviceIconActive(deviceIcon: CastType) {
        viewModel.updateCastIcon(deviceIcon)
    }

    /**
     * Shows the connecting icon until checkConnectedDevices or a failed start replaces it.
     */
    fun setParingCastDevice() {
        setDeviceIconActive(CastType.CONNECTING)
    }

    /**
     * Read by onDestroy to keep playback alive during a connectivity-mode switch.
     */
    fun setConnectivityMode(hasConnectivityChange: Boolean) {
        changingConnectivityMode = hasConnectivityChange
    }

    fun isPlayerExpanded(): Boolean = mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    fun isPlayerHidden(): Boolean = mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN

    fun isPlayingAd(): Boolean = adService?.isPlayingAd ?: false

    fun isSnackBarShowing(): Boolean = customSnackBar?.isShown ?: false

    companion object {
        const val OPEN_LISTA_REPRODUCAO_CODE = 1234
        private val TAG = PlayerActivity::class.java.simpleName
        /**
         * Bundle keys for the single-play dialog's message and image across recreation.
         */
        protected const val SINGLE_PLAY_MESSAGE = "single_play_message"
        protected const val SINGLE_PLAY_IMAGE = "single_play_image"
        /**
         * MemCacheHelper key for the last cast device name whose success alert was shown.
         */
        protected const val CAST_DEVICE = "cast_device"

        /**
         * Prepares the playlist, then loads the saved player status and applies it in a callback;
         * exceptions thrown before this returns release the player.
         */
        @JvmStatic
        fun preparePlaylistOrRelease(playlistVO: PlaylistVO?) {
            GeneralLog.d(TAG,"Playlist found in AsyncDbManager")
            try {
                PlayerMusicManager.getInstance().preparePlaylist(playlistVO)
                PlayerMusicManager.getInstance().loadPlayerStatusFromDb {
                    PlayerMusicManager.getInstance().setCurrentPlayerStatus(it)
                }
            } catch (e: Exception) {
                GeneralLog.e(TAG,"Playlist corrupted", e)
                PlayerMusicManager.getInstance().release()
            }
        }
    }
    /**
     * Starts as false; observers elsewhere can watch it through LiveData.
     */
    val userAddedItemToPlaylist = MutableLiveData(false)
}
