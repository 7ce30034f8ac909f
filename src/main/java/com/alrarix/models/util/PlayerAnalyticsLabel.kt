/*
 * Holds the key and value strings for player analytics events across songs, podcasts, radio and
 * playlists. TAG_ and _LABEL names are parameter keys, EVENT_ names are event names, and _VALUE or
 * VALUE_ names are parameter values. Being const val, each is inlined into Kotlin callers at
 * compile time, so a changed string only takes effect once those callers are recompiled.
 */
package com.alrarix.models.util

object PlayerAnalyticsLabel {

    //constantes para eventos genericos del player de fonogramas y de podcasts
    // usados para los eventos de analytics
    const val CONTENT_ID_LABEL = "content_id"
    const val CONTENT_TITLE_LABEL = "content_title"
    const val CONTENT_AUTHOR_LABEL = "content_author"
    const val CONTENT_TYPE_LABEL = "content_type"
    const val CONTENT_SUBTYPE_LABEL = "content_subtype"
    const val CONTENT_NAME_LABEL = "content_name"
    const val CONTENT_ACTION_LABEL = "content_action"
    const val CONTENT_ACTION_PREVIOUS_VALUE = "previous"
    const val CONTENT_ACTION_RESTART_VALUE = "restart"
    const val CONTENT_TYPE_CONCIERTO_VALUE = "concert"
    const val CONTENT_TYPE_DJ_VALUE = "dj"
    const val CONTENT_TYPE_KARAOKE_VALUE = "karaoke"
    const val CONTENT_TYPE_RADIO_VALUE = "radio"
    const val CONTENT_SUBTYPE_VIDEO_VALUE = "video"
    const val CONTENT_SUBTYPE_AUDIO_VALUE = "audio"
    const val CONTENT_USER_TYPE = "user_type"

    const val CONTENT_TYPE_CANCION_VALUE = "song"
    const val CONTENT_TYPE_EPISODIO_VALUE = "podcast"

    const val EVENT_PLAY = "content_play"
    const val EVENT_PAUSE = "content_pause"
    const val EVENT_NEXT = "content_play_next"
    const val EVENT_PREVIOUS = "content_play_previous"
    /**
     * Same string as EVENT_REWIND, so the two events can't be told apart once sent.
     */
    const val EVENT_MENU_CONTENT_PROGRESS = "content_play_rewind"
    const val EVENT_REPEAT = "content_play_repeat"
    const val EVENT_SHUFFLE = "content_play_shuffle"
    const val EVENT_REWIND = "content_play_rewind"
    const val EVENT_FORWARD = "content_play_forward"
    const val EVENT_SPEED = "content_play_speed"
    const val EVENT_TIMER = "content_play_timer"
    const val EVENT_SHARE = "share_content"
    const val EVENT_FAVORITE = "add_to_favorites"

    const val EVENT_STREAMING = "streaming_content"

    const val EVENT_PODCAST_START = "podcast_start"
    const val EVENT_PODCAST_COMPLETE = "podcast_complete"

    const val VALUE_USER_FREE = "free"
    const val VALUE_USER_UNLIMITED = "unlimited"

    const val EVENT_RADIO_START = "radio_start"

    //adicionales para eventos de podcasts
    const val TAG_PODCAST_ID = "podcast_id"
    const val TAG_PODCAST_AUTHOR = "podcast_author"
    const val TAG_PODCAST_DURATION = "podcast_duration"
    const val TAG_PODCAST_PERCENT = "podcast_percent"
    const val TAG_PODCAST_EPISODE_TITLE = "podcast_episode_title"

    //others TAG for analytics
    const val TAG_ALBUM_ID = "album_id"
    const val TAG_ARTIST_ID = "artist_id"

    /**
     * Equal to EVENT_SONG_COMPLETED, so one string serves as both a parameter key and an event
     * name.
     */
    const val TAG_SONG_COMPLETED = "song_completed"
    const val EVENT_SONG_COMPLETED = "song_completed"

    //constantes para eventos genericos del player
    const val EVENT_SONG_START = "song_start"
    const val EVENT_SONG_PROGRESS = "song_progress"

    //detalle de actualmente reproduciendo
    const val TAG_SONG_ID = "song_id"
    const val TAG_SONG_TITLE = "song_title"
    const val TAG_SONG_ARTIST = "song_artist"
    const val TAG_SONG_ALBUM = "song_album"
    const val TAG_SONG_DURATION = "song_duration"

    const val TAG_PLAYLIST_ID = "playlist_id"
    const val TAG_PLAYLIST_NAME = "playlist_name"
    const val TAG_PLAYLIST_AUTHOR = "playlist_author"

    const val TAG_RADIO_ID = "radio_id"
    const val TAG_RADIO_TITLE = "radio_title"

    /**
     * Same text as CONTENT_TYPE_CANCION_VALUE.
     */
    const val VALUE_SONG = "song"
    const val VALUE_SONG_ORIGIN_DJ = "dj"

    const val VALUE_SONG_ORIGIN_ARTIST = "artist"
    const val VALUE_SONG_ORIGIN_ALBUM = "album"
    const val VALUE_SONG_ORIGIN_PLAYLIST = "playlist"

    const val VALUE_SONG_ORIGIN_OTHER = "other"

    const val TAG_SONG_ORIGIN = "song_play_origin"

    /**
     * The leading space is part of the value and is sent as it is; the same holds for
     * VALUE_NOT_APPLIED.
     */
    const val VALUE_COMPLETED = " completed"

    const val VALUE_NOT_APPLIED = " not applied"

    /**
     * Same text as CONTENT_TYPE_EPISODIO_VALUE, just as VALUE_DJ matches CONTENT_TYPE_DJ_VALUE and
     * VALUE_SONG_ORIGIN_DJ, and VALUE_RADIO matches CONTENT_TYPE_RADIO_VALUE; choosing one name
     * over another changes no output.
     */
    const val VALUE_PODCAST = "podcast"
    const val VALUE_DJ = "dj"
    const val VALUE_RADIO = "radio"

    const val VALUE_PLAYLIST_CM = "claro musica"
    const val VALUE_PLAYLIST_USER = "user playlist"
}
