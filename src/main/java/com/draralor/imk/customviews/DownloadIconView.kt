/*
 * A text view that shows one of five download states as a label and a background colour, and runs
 * the callback registered for the current state when tapped. setState takes the label from LABELS
 * and the colour from COLORS at the same index. The click listener reads clicks at that index too,
 * so the state must stay within 0 to 4, or setState throws ArrayIndexOutOfBoundsException.
 */
package com.draralor.imk.customviews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.draralor.imk.lib.R

/**
 * A content's download control: shows its state (0 download, 1 downloaded, 2 queued, 3 downloading,
 * 4 incomplete) and a tap runs the action set for that state.
 */
class DownloadIconView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var state = 0
        private set
    /**
     * One slot per state; a tap in a state with no callback set does nothing.
     */
    private val clicks = arrayOfNulls<() -> Unit>(5)

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setOnClickListener { clicks[state]?.invoke() }
        setState(0)
    }

    fun setState(state: Int) {
        this.state = state
        text = context.getString(LABELS[state])
        setBackgroundColor(COLORS[state])
    }

    fun setDownloadClick(click: () -> Unit) { clicks[0] = click }
    fun setDeleteClick(click: () -> Unit) { clicks[1] = click }
    fun setQueuedClick(click: () -> Unit) { clicks[2] = click }
    fun setDownloadingClick(click: () -> Unit) { clicks[3] = click }
    fun setIncompleteClick(click: () -> Unit) { clicks[4] = click }

    private companion object {
        val LABELS = intArrayOf(R.string.download_state_none, R.string.download_state_done, R.string.download_state_queued,
            R.string.download_state_downloading, R.string.download_state_incomplete)
        // grey, green, orange, blue, red
        val COLORS = intArrayOf(0xFF616161.toInt(), 0xFF2E7D32.toInt(), 0xFFEF6C00.toInt(), 0xFF1565C0.toInt(), 0xFFC62828.toInt())
    }
}
