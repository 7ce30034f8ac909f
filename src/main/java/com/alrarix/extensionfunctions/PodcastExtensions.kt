package com.alrarix.extensionfunctions

import android.widget.TextView
import androidx.core.text.HtmlCompat

/** A count of seconds as text ("3600") in hours and minutes: "1 h 5 min", "45 min", or "30 s" under a minute. */
fun String.getDurationEpisodeLeft(): String {
    val seconds = toLongOrNull() ?: 0
    return when {
        seconds >= 3600 -> "${seconds / 3600} h ${seconds % 3600 / 60} min"
        seconds >= 60 -> "${seconds / 60} min"
        else -> "$seconds s"
    }
}

/** A length as "hh:mm:ss" or "mm:ss" in milliseconds; 0 when there is none. */
fun String?.getDurationTotalMilliSeconds(): Long =
    (this ?: "").split(":").fold(0L) { total, part -> total * 60 + (part.trim().toLongOrNull() ?: 0) } * 1000

/** An episode's date and length: "2024-05-01 · 45 min". */
fun podcastDuration(textView: TextView, pubDate: String?, durationDetail: String?, durationFormatHour: String?) {
    val length = durationDetail?.takeIf { it.isNotEmpty() }
        ?: (durationFormatHour.getDurationTotalMilliSeconds() / 1000).toString().getDurationEpisodeLeft()
    textView.text = listOfNotNull(pubDate?.takeIf { it.isNotEmpty() }, length).joinToString(" · ")
}

/** An episode's description, written in HTML. */
fun podcastHTML(textView: TextView, html: String?) {
    textView.text = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
}
