/*
 * Two dialog fragments, each listing a fixed set of choices built from an array. On a choice, each
 * dialog sends an analytics action through the host PlayerActivity's view model and then acts on
 * the player or its alarm. Both cast the host activity to PlayerActivity, so they throw when shown
 * anywhere else.
 */
package com.fenrofen.presentation.player

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alrarix.activities.PlayerActivity
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.util.PlayerActionEnum
import com.draralor.imk.lib.R
import com.fenrofen.entity.player.TimerSelected
import com.fenrofen.entity.player.TimerValue

/** The podcast's playback speed. */
class PodcastSpeedDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The labels are built from this array, so the tapped index maps straight to a speed: the
        // third row, "1.5x", sets 1.5f.
        val speeds = floatArrayOf(0.5f, 1f, 1.5f, 2f)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.player_speed)
            .setItems(speeds.map { "${it}x" }.toTypedArray()) { _, which ->
                (requireActivity() as PlayerActivity).viewModel.sendAction(PlayerActionEnum.SPEED)
                // Analytics goes out first, then the speed is set on the player manager.
                PlayerMusicManager.getInstance().setPlaybackSpeed(speeds[which])
            }
            .create()
    }
}

/** The podcast's sleep timer. */
class PodcastTimerDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 0 stands for off and is labelled with the off string; the other values are labelled "<n>
        // min".
        val minutes = intArrayOf(0, 15, 30, 45, 60)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.player_timer)
            .setItems(minutes.map { if (it == 0) getString(R.string.player_timer_off) else "$it min" }.toTypedArray()) { _, which ->
                val activity = requireActivity() as PlayerActivity
                activity.viewModel.sendAction(PlayerActionEnum.TIMER)
                if (minutes[which] == 0) {
                    // Off cancels the alarm and updates the view model's timer here. A minutes
                    // choice only goes to configAlarmManager; this dialog does not update the view
                    // model for it.
                    activity.cancelAlarmManager()
                    activity.viewModel.updateTimer(activity, TimerSelected.TimerOff(TimerValue(0)))
                } else {
                    activity.configAlarmManager(TimerSelected.Timer(TimerValue(minutes[which])))
                }
            }
            .create()
    }
}
