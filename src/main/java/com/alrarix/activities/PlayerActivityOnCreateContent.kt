/*
 * Compose content of PlayerActivity's expanded player, built from the activity's view model state
 * on each recomposition. Four LaunchedEffects turn one-shot events into calls on the activity: new
 * media, an error, a dialog request and a failed cast session. The view model state is reset after
 * each call, so every event is acted on once. When media is present, the screen shows the title,
 * progress, transport and action buttons, and Actions adds podcast- or track-only buttons.
 */
package com.alrarix.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.TrackVO
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.OpenDialog

/**
 * Formats milliseconds as minutes and zero-padded seconds, with no hour wrap: 125000 gives 2 and
 * 125 % 60 = 5, so "2:05"; 3725000 gives "62:05".
 */
private fun time(ms: Long) = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)

/**
 * The expanded player: what plays and how far, its controls and actions; and what the player's
 * events show on the screen (the sheet, errors, dialogs).
 */
@Composable
fun PlayerActivityOnCreateContent(activity: PlayerActivity) {
    val viewModel = activity.viewModel
    val media = viewModel.media.value
    // Keyed on media, so it reruns only when the media changes, and brings the player up if it was
    // hidden.
    LaunchedEffect(media) { if (media != null && activity.isPlayerHidden()) activity.showPlayer() }
    val error = viewModel.error.value
    LaunchedEffect(error) {
        if (error != ErrorPlayerInteraction.None) {
            activity.legacyErrorDialog(error)
            // errorShown is called after the legacy dialog is opened; the effect runs again only
            // once error changes to another value.
            viewModel.errorShown()
        }
    }
    val dialog = viewModel.openDialog.value
    LaunchedEffect(dialog) {
        if (dialog != null) {
            activity.showTypeDialog(dialog)
            // Setting the request back to null means an equal dialog asked for later still changes
            // the key and restarts this effect.
            viewModel.open(null)
        }
    }
    LaunchedEffect(viewModel.castSessionStartFailed.value) {
        if (viewModel.castSessionStartFailed.value) {
            activity.onCastSessionStartFailed()
            // The flag is cleared after handling, so the next failure turns it true again and
            // restarts the effect.
            viewModel.castSessionStartFailed.value = false
        }
    }
    // Without media nothing renders, but the effects above have already been registered.
    if (media == null) return
    val progress = viewModel.progress.value
    Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(media.title, style = MaterialTheme.typography.h5, color = MaterialTheme.colors.onBackground)
        Text(media.subtitle ?: "", color = MaterialTheme.colors.onBackground)
        // With a zero duration the bar shows 0 rather than dividing by zero; position 30000 of
        // 120000 gives 0.25.
        LinearProgressIndicator(progress = if (progress.duration > 0) progress.position.toFloat() / progress.duration else 0f, Modifier.fillMaxWidth())
        Text("${time(progress.position)} / ${time(progress.duration)}", color = MaterialTheme.colors.onBackground)
        Row {
            TextButton(onClick = viewModel::previous) { Text("Previous") }
            TextButton(onClick = viewModel::playPause) {
                Text(if (viewModel.playbackState.value == PlayerMusicManager.STATE_PLAYING) "Pause" else "Play")
            }
            TextButton(onClick = viewModel::next) { Text("Next") }
        }
        Row {
            // Favourite and share both send the action to the view model and also run the
            // activity's own handler for that media.
            TextButton(onClick = { viewModel.sendAction(PlayerActionEnum.FAVORITE); activity.legacyFavoriteInteraction(media) }) { Text("Favourite") }
            TextButton(onClick = { viewModel.sendAction(PlayerActionEnum.SHARE); activity.legacyShareDialog(media) }) { Text("Share") }
            // The label shows the cast icon's enum name in lower case.
            TextButton(onClick = { activity.goToConnectedDevicesActivity() }) { Text("Devices: ${viewModel.castIcon.value.name.lowercase()}") }
        }
        Actions(activity, media)
    }
}

@Composable
private fun Actions(activity: PlayerActivity, media: MediaInfo) {
    val viewModel = activity.viewModel
    Row {
        // Speed and timer appear only for podcasts.
        if (media.mediaType == MediaInfo.TYPE_PODCAST) {
            TextButton(onClick = { viewModel.open(OpenDialog.SpeedPodcast) }) { Text("Speed") }
            TextButton(onClick = { viewModel.open(OpenDialog.TimerPodcast) }) {
                // A timer value above 0 is shown as minutes; 0 shows the plain label.
                Text(if (viewModel.useCaseTimer.timer.value.time > 0) "Timer: ${viewModel.useCaseTimer.timer.value.time} min" else "Timer")
            }
        }
        if (media is TrackVO) {
            TextButton(onClick = { viewModel.open(OpenDialog.ShowArtists(arrayListOf(media.subtitle))) }) { Text("Artists") }
            // The current playlist position, or 0 when no playlist is loaded.
            val position = PlayerMusicManager.getInstance().playlist?.position ?: 0
            TextButton(onClick = { viewModel.open(OpenDialog.TrackMenu(media, position)) }) { Text("More") }
        }
    }
}
