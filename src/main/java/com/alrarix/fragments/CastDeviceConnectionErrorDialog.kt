/*
 * Shows an alert titled with the device name given at construction, without a title when none was
 * given. Its message is the remote configuration's "cast_connection_error" text, or the key itself
 * when none is set, and OK only closes it.
 */
package com.alrarix.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alrarix.managers.ApaManager

/** Casting to the device could not start. */
class CastDeviceConnectionErrorDialog(private val deviceName: String? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = ApaManager.getInstance().metadata.getString("cast_connection_error", "cast_connection_error")
        return AlertDialog.Builder(requireContext())
            .setTitle(deviceName)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
