/*
 * Fills one MusicMetrics through chained setters, each returning the builder itself.
 */
package com.alrarix.models.util

import com.alrarix.models.Event
import com.alrarix.models.MusicMetrics

class MusicMetricsBuilder {
    /**
     * Created with the builder and never replaced, so build returns this same object every time,
     * and setters called after build change an instance already handed out.
     */
    private val musicMetrics = MusicMetrics()

    fun build() = musicMetrics

    /**
     * Fields left unset keep whatever defaults MusicMetrics gives them.
     */
    fun setDate(date: String?): MusicMetricsBuilder {
        musicMetrics.date = date
        return this
    }

    fun setDevice(device: Int): MusicMetricsBuilder {
        musicMetrics.device = device
        return this
    }

    fun setDuration(duration: Int): MusicMetricsBuilder {
        musicMetrics.duration = duration
        return this
    }

    fun setEvent(event: Event?): MusicMetricsBuilder {
        musicMetrics.event = event
        return this
    }

    fun setIdPhonogram(idPhonogram: Int): MusicMetricsBuilder {
        musicMetrics.idPhonogram = idPhonogram
        return this
    }

    fun setNetType(netType: Int): MusicMetricsBuilder {
        musicMetrics.netType = netType
        return this
    }

    fun setOngoing(ongoing: Boolean): MusicMetricsBuilder {
        musicMetrics.isOngoing = ongoing
        return this
    }

    fun setStreamingType(streamingType: Int): MusicMetricsBuilder {
        musicMetrics.streamingType = streamingType
        return this
    }
}
