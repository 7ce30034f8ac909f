package com.alrarix.models

import org.json.JSONObject

/** One play of a song as the metrics report it to the server. */
class MusicMetrics {
    var date: String? = null
    var device = 0
    /** Seconds played. */
    var duration = 0
    var event: Event? = null
    var idPhonogram = 0
    /** 1 on Wi-Fi, 0 on another network. */
    var netType = 0
    /** True while the play goes on. */
    var isOngoing = false
    /** 1 from a download, 0 streamed. */
    var streamingType = 0

    fun toJson(): JSONObject = JSONObject().put("date", date).put("device", device).put("duration", duration)
        .put("event", event?.name).put("phonogram_id", idPhonogram).put("net_type", netType)
        .put("ongoing", isOngoing).put("streaming_type", streamingType)
}
