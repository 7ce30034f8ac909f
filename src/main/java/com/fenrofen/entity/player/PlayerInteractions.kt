package com.fenrofen.entity.player

import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO

/** The icon of the device the player plays on. */
enum class CastType { DISCONNECTED, CHROMECAST, BLUETOOTH, CONNECTING }

/** What the player screen shows when playback stops on an error. */
sealed class ErrorPlayerInteraction {
    object None : ErrorPlayerInteraction()
    object LastSong : ErrorPlayerInteraction()
    object LimitSkipsReached : ErrorPlayerInteraction()
    object NotAvailableContent : ErrorPlayerInteraction()
    data class ConfigWifi(val playlist: PlaylistVO?) : ErrorPlayerInteraction()
    data class InfoProblem(val message: String?) : ErrorPlayerInteraction()
    data class SkipSnackBar(val message: String?, val snackBarType: Int) : ErrorPlayerInteraction()
}

/** The player's sub-dialogs. */
sealed class OpenDialog {
    object SpeedPodcast : OpenDialog()
    object TimerPodcast : OpenDialog()
    data class ShowArtists(val listArtist: ArrayList<String>) : OpenDialog()
    data class TrackMenu(val track: TrackVO, val position: Int) : OpenDialog()
}

/** Minutes of the podcast sleep timer; 0 is off. */
data class TimerValue(val time: Int)

sealed class TimerSelected {
    data class Timer(val timerValue: TimerValue) : TimerSelected()
    data class TimerOff(val timerValue: TimerValue) : TimerSelected()
}
