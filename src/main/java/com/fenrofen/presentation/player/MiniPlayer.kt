/*
 * Draws one row from PlayerViewModel's Compose state: title and subtitle, a play/pause button and
 * a next button, each wired to the view model.
 */
package com.fenrofen.presentation.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.alrarix.managers.player.PlayerMusicManager
import com.fenrofen.ui.designtokens.margin_xs

/** The collapsed player: what plays, play/pause and next. A tap elsewhere expands the player. */
@Composable
fun MiniPlayer(viewModel: PlayerViewModel) {
    // With no media, for example after a Release event clears it, nothing is composed at all.
    val media = viewModel.media.value ?: return
    Row(Modifier.fillMaxWidth().background(Color(0xFF1E1E1E)).padding(margin_xs), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(media.title, color = Color.White)
            // A null subtitle is shown as an empty line.
            Text(media.subtitle ?: "", color = Color.LightGray)
        }
        TextButton(onClick = viewModel::playPause) {
            // "Pause" shows only when the state equals STATE_PLAYING; every other state, including
            // STATE_NONE, shows "Play".
            Text(if (viewModel.playbackState.value == PlayerMusicManager.STATE_PLAYING) "Pause" else "Play")
        }
        TextButton(onClick = viewModel::next) { Text("Next") }
    }
}
