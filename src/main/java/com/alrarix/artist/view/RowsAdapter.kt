/*
 * A RecyclerView adapter that shows any item type as two lines through the row function. It
 * supports a tap and an optional long press, a highlight for marked items, and dimming while
 * blocked. A loading row sits at the end while loading is true. attach installs a scroll listener
 * that calls onEnd once when that row comes into view, and each later loading update lets it call
 * again. The Fragment extensions below switch fragment_artist_list between loading, empty and
 * list, and show a retry dialog.
 */
package com.alrarix.artist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draralor.imk.lib.R

/**
 * Rows of a list, each item's title and subtitle: a tap and a long press on one, the playing one
 * marked, all dimmed while blocked, and a loading row at the end while more may come, which asks
 * for them once it shows.
 */
class RowsAdapter<T>(private val items: List<T>, private val row: (T) -> Pair<String, String>, private val onClick: (T, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onLongClick: ((T, Int) -> Unit)? = null
    var onEnd: ((Int) -> Unit)? = null
    /**
     * Setting a new predicate redraws every row so that the highlight moves.
     */
    var marked: (T) -> Boolean = { false }
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Changing it redraws every row, so their alpha updates.
     */
    var blocked = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var loading = false
        set(value) {
            // asked is cleared on every update, even an unchanged one, so the next scroll to the
            // end may request again.
            asked = false
            if (field == value) return
            field = value
            // The loading row sits at index items.size, so only that row is inserted or removed.
            if (value) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
        }
    private var asked = false

    fun attach(list: RecyclerView, orientation: Int = RecyclerView.VERTICAL) {
        val layout = LinearLayoutManager(list.context, orientation, false)
        list.layoutManager = layout
        list.adapter = this
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The last visible position reaches items.size only when the loading row shows;
                // for example, with 20 items that is position 20, and onEnd receives 20.
                if (loading && !asked && layout.findLastVisibleItemPosition() >= items.size) {
                    asked = true
                    onEnd?.invoke(items.size)
                }
            }
        })
    }

    /**
     * One extra row while loading.
     */
    override fun getItemCount() = items.size + if (loading) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val title = holder.itemView.findViewById<TextView>(R.id.row_title)
        val subtitle = holder.itemView.findViewById<TextView>(R.id.row_subtitle)
        val item = items.getOrNull(position)
        // A position beyond the items is the loading row, which shows the load_more text with an
        // empty subtitle.
        val (text, more) = item?.let(row) ?: (title.context.getString(R.string.load_more) to "")
        title.text = text
        title.setTextColor(title.context.getColor(if (item != null && marked(item)) R.color.red else R.color.text_on_dark))
        subtitle.text = more
        subtitle.visibility = if (more.isEmpty()) View.GONE else View.VISIBLE
        // The loading row gets no tap handler and skips the item settings below.
        if (item == null) return holder.itemView.setOnClickListener(null)
        holder.itemView.alpha = if (blocked) 0.5f else 1f
        // bindingAdapterPosition gives the position at click time, which can differ from the bind
        // position after insertions.
        holder.itemView.setOnClickListener { onClick(item, holder.bindingAdapterPosition) }
        // Returns true only when a handler is set, so that only then is the long press consumed.
        holder.itemView.setOnLongClickListener { onLongClick?.invoke(item, holder.bindingAdapterPosition); onLongClick != null }
    }
}

/** The list screen's loading, empty text and rows (fragment_artist_list): one of them shows. */
fun Fragment.showList(loading: Boolean = false, empty: Boolean = false) {
    // Does nothing when the fragment has no view.
    val view = view ?: return
    view.findViewById<View>(R.id.list_loading).visibility = if (loading) View.VISIBLE else View.GONE
    view.findViewById<View>(R.id.list_empty).visibility = if (empty) View.VISIBLE else View.GONE
    // Loading takes precedence over empty when both are set; either one hides the list.
    view.findViewById<View>(R.id.list_items).visibility = if (loading || empty) View.GONE else View.VISIBLE
}

/** That did not go through: retry, or cancel where there is a way out. */
fun Fragment.showRetry(retry: Runnable, cancel: Runnable?) {
    // The dialog cannot be dismissed without a button; with no cancel, close only dismisses it.
    AlertDialog.Builder(requireContext()).setMessage(R.string.upsell_retry).setCancelable(false)
        .setPositiveButton(R.string.splash_retry) { _, _ -> retry.run() }
        .setNegativeButton(R.string.splash_close) { _, _ -> cancel?.run() }
        .show()
}
