/*
 * Shows an alert whose title is the string given to newInstance and whose message is the remote
 * configuration's "roaming_alert" text, or the key itself when none is set. OK reports true and
 * Cancel reports false through the callback that newInstance stores.
 */
package com.alrarix.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alrarix.managers.ApaManager

/** Streaming while roaming may cost data: the user allows it or not. */
class RoamingDialog : DialogFragment() {

    /**
     * Set only by newInstance; while it is null, both buttons just close the dialog.
     */
    private var onResult: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the fragment has no arguments bundle, which newInstance
        // always sets.
        val key = requireArguments().getString(KEY)
        val message = ApaManager.getInstance().metadata.getString("roaming_alert", "roaming_alert")
        return AlertDialog.Builder(requireContext())
            .setTitle(key)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onResult?.invoke(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onResult?.invoke(false) }
            .create()
    }

    companion object {
        private const val KEY = "key"

        @JvmStatic
        fun newInstance(key: String, onResult: (Boolean) -> Unit) = RoamingDialog().apply {
            arguments = Bundle().apply { putString(KEY, key) }
            this.onResult = onResult
        }
    }
}
