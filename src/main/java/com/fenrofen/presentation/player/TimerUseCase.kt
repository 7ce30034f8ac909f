package com.fenrofen.presentation.player

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.draralor.imk.disk.DiskUtility
import com.fenrofen.entity.player.TimerValue

/** The podcast sleep timer: the minutes chosen, kept on disk, and shown by the player. */
class TimerUseCase {

    val timer = mutableStateOf(OFF)

    fun saveTimeSelected(context: Context, timerValue: TimerValue) {
        DiskUtility.getInstance().setValueDataStorage(context, KEY, timerValue.time)
    }

    fun updatePlayerStatus(timerValue: TimerValue) {
        timer.value = timerValue
    }

    fun getTimerOff() = OFF

    companion object {
        private const val KEY = "podcast_timer_minutes"

        @JvmField
        val OFF = TimerValue(0)
    }
}
