/*
 * Keeps the player's state as Compose states that the screens read directly. A callbackFlow
 * registers a listener on the PlayerMusicManager instance, and onEvent maps each incoming event
 * onto one of those states. init starts collecting the events and, separately, preloads data and
 * reads the current media. The action methods first send an analytics event for the media playing,
 * then call the manager. Sleep-timer, dialog, error and cast states are set only by the methods
 * below.
 */
package com.fenrofen.presentation.player

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadData
import com.fenrofen.entity.player.CastType
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.OpenDialog
import com.fenrofen.entity.player.PlayerCallbackFlow
import com.fenrofen.entity.player.TimerSelected
import com.draralor.imk.analitcs.PlayerAnalitycs
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The player's state for the mini and full player: what plays, how far, on which device, and the
 * errors and dialogs to show. It follows PlayerMusicManager's events and restores the player when
 * the player screen starts.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val context: Context,
    private val preloadData: PlayerMusicManagerUseCasePreloadData,
) : ViewModel() {

    val media = mutableStateOf<MediaInfo?>(null)
    val playbackState = mutableStateOf(PlayerMusicManager.STATE_NONE)
    val progress = mutableStateOf(PlayerCallbackFlow.Progress(0, 0))
    val castIcon = mutableStateOf(CastType.DISCONNECTED)
    val castStreaming = mutableStateOf(false)
    val error = mutableStateOf<ErrorPlayerInteraction>(ErrorPlayerInteraction.None)
    val openDialog = mutableStateOf<OpenDialog?>(null)
    val castSessionStartFailed = mutableStateOf(false)
    /**
     * Owned by this view model; updateTimer writes both its stored value and its state.
     */
    val useCaseTimer = TimerUseCase()
    private val analytics = PlayerAnalitycs(context)

    /**
     * Cold: the listener is added only when the flow is collected. trySend does not suspend, so an
     * event that cannot be buffered is dropped.
     */
    private val events = callbackFlow {
        val listener = PlayerMusicManager.PlayerCallbackListener { trySend(it) }
        PlayerMusicManager.getInstance().addCallbackListener(listener)
        // Runs when collection ends, which happens when viewModelScope is cancelled. The listener
        // is removed only if an instance still exists at that moment.
        awaitClose { PlayerMusicManager.ourInstance?.removeCallbackListener(listener) }
    }

    init {
        // Collects for the view model's whole life; each event goes to onEvent on this coroutine.
        viewModelScope.launch { events.collect(::onEvent) }
        viewModelScope.launch {
            // media is read only after preloadData returns. Because this runs in its own
            // coroutine, a MediaChange event may set media before or after this read.
            preloadData.preloadData(context)
            media.value = PlayerMusicManager.getInstance().currentMediaInfo
        }
    }

    /**
     * Each event sets exactly one state; event types not listed are ignored. Release sets media to
     * null, which hides the mini player.
     */
    private fun onEvent(event: PlayerCallbackFlow) {
        when (event) {
            is PlayerCallbackFlow.MediaChange -> media.value = event.mediaInfo
            is PlayerCallbackFlow.PlaybackStateChange -> playbackState.value = event.playbackState
            is PlayerCallbackFlow.Progress -> progress.value = event
            is PlayerCallbackFlow.Release -> media.value = null
            is PlayerCallbackFlow.CastSessionStartFailed -> castSessionStartFailed.value = true
            is PlayerCallbackFlow.PauseByException -> error.value = when (event.errorId) {
                // Known error ids map to specific errors, and ConfigWifi keeps the event's
                // playlist. Any other id becomes InfoProblem(null).
                PlayerMusicManager.ERROR_LIMIT_SKIPS -> ErrorPlayerInteraction.LimitSkipsReached
                PlayerMusicManager.ERROR_NOT_AVAILABLE -> ErrorPlayerInteraction.NotAvailableContent
                PlayerMusicManager.ERROR_LAST_SONG -> ErrorPlayerInteraction.LastSong
                PlayerMusicManager.ERROR_CONFIG_WIFI -> ErrorPlayerInteraction.ConfigWifi(event.playlistVO)
                else -> ErrorPlayerInteraction.InfoProblem(null)
            }
            else -> Unit
        }
    }

    fun playPause() {
        val pm = PlayerMusicManager.getInstance()
        // isPlaying is read for the analytics action and read again for the call. While playing,
        // this sends PAUSE and then pauses; otherwise it sends PLAY and then plays.
        sendAction(if (pm.isPlaying) PlayerActionEnum.PAUSE else PlayerActionEnum.PLAY)
        if (pm.isPlaying) pm.pause() else pm.play()
    }

    fun next() {
        sendAction(PlayerActionEnum.NEXT)
        PlayerMusicManager.getInstance().skipNext()
    }

    fun previous() {
        sendAction(PlayerActionEnum.PREVIOUS)
        PlayerMusicManager.getInstance().previous()
    }

    /** The analytics event of the user's action on what plays. */
    fun sendAction(action: PlayerActionEnum) {
        analytics.sendEventAction(media.value, action)
    }

    /**
     * The UI calls this once it has shown the error; until then the same error stays in state.
     */
    fun errorShown() {
        error.value = ErrorPlayerInteraction.None
    }

    fun open(dialog: OpenDialog?) {
        openDialog.value = dialog
    }

    /** Casting is not allowed (free plan or disabled): playback comes back to the device. */
    fun disableCastBuild(onDone: () -> Unit) {
        // Clears the flag first, then runs onDone right away on the same thread.
        castStreaming.value = false
        onDone()
    }

    fun updateTimer(context: Context, timerSelected: TimerSelected) {
        // Both TimerSelected cases carry a timerValue, so this when covers them all.
        val value = when (timerSelected) {
            is TimerSelected.Timer -> timerSelected.timerValue
            is TimerSelected.TimerOff -> timerSelected.timerValue
        }
        // The value is written to disk first, then put in the timer's Compose state.
        useCaseTimer.saveTimeSelected(context, value)
        useCaseTimer.updatePlayerStatus(value)
    }

    fun enableCastStreaming(enabled: Boolean) {
        castStreaming.value = enabled
    }

    fun updateCastIcon(castType: CastType) {
        castIcon.value = castType
    }
}
