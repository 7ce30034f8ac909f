/*
 * Builds Firebase analytics events for playback. Each public send method fills an Android Bundle
 * with lowercased ids, titles and authors for a song, DJ song, podcast episode or radio, then
 * hands it to FirebaseUtils.sendEvent together with a flag that is true when no activity is
 * visible. Track events share getBundleTrack and podcast events share getBundlePodcast. The
 * completion variants add one extra key to the same bundle. The is30seconds flag is set from
 * outside through setIs30seconds and picks the event name in sendTrack, so it must be set before
 * that call.
 */
package com.draralor.imk.analitcs

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils
import com.alrarix.models.DjSong
import com.alrarix.models.Episode
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.playermanager.utils.Utils
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription

class PlayerAnalitycs(
    private val mContext: Context
) {

    private var isWazeConnected: Boolean = false
    /**
     * Selects the event name in sendTrack: false gives song_start and true gives song_progress. It
     * keeps its value until setIs30seconds is called again.
     */
    private var is30seconds= false

    /**
     * Builds the payload shared by podcast start and completion. The duration goes through
     * getFormat, and the title and author are lowercased.
     */
    private fun getBundlePodcast(
        episode: Episode,
        duration: Long
    ) : Bundle {
        val bundle = Bundle()
        bundle.putString("podcast_id", episode.id)
        bundle.putString("podcast_episode_title",episode.titleEpisode.lowercase())
        bundle.putString("podcast_duration", getFormat(duration))
        bundle.putString("podcast_author", episode.podcastAuthor.lowercase())
        return bundle
    }

    /**
     * Either argument may be null, and a null argument only leaves out its own keys, so two nulls
     * give an empty bundle. Artist and album are added only when present, and the duration is
     * formatted through getFormat.
     */
    private fun getBundleTrack(
        playlistVO: PlaylistVO?,
        trackVO: TrackVO?,
        totalPlay: Long
    ) : Bundle {
        val bundle = Bundle()
        if (trackVO !=null) {

            bundle.putString("song_id", trackVO.id)
            bundle.putString("song_title", trackVO.title.lowercase())
            bundle.putString("song_duration", getFormat(totalPlay))
            trackVO.artistNameAsString?.let {
                bundle.putString("song_artist", it.lowercase()
                )
            }
            trackVO.albumName?.let {
                bundle.putString("song_album", it.lowercase()
                )
            }
        }

        playlistVO?.let {
            bundle.putString("song_play_origin", getSongOrigin(playlistVO))
            // The numeric playlist id is stored as a string.
            bundle.putString("playlist_id", playlistVO.id.toString())
            playlistVO.title?.let {
                bundle.putString("playlist_name", it.lowercase())
            }

            // Playlist type 4 is a user-created playlist
            if (4 == playlistVO.playlistType) {
                bundle.putString("playlist_author", "user playlist")
            } else {
                // Every playlist type other than 4, including album and artist types, gets the
                // same fixed author value.
                bundle.putString("playlist_author", "claro musica")
            }
        }

        return bundle
    }

    /**
     * All typed send methods pass through here. The last argument is true when MyApplication
     * reports that no activity is visible.
     */
    private fun sendEventAction(eventType: String, bundle: Bundle) {
        FirebaseUtils.sendEvent(mContext,eventType,bundle,!MyApplication.isActivityVisible())
    }

    /**
     * DJ songs always report song_start with the fixed origin dj, and they carry no duration,
     * album or playlist keys.
     */
    fun sendDJ(dj: DjSong) {
        val bundle = Bundle()

        bundle.putString("song_id", dj.id)
        bundle.putString("song_title", dj.title.lowercase())
        bundle.putString("song_artist", dj.artistName.lowercase())
        bundle.putString("song_play_origin", "dj")

        sendEventAction("song_start", bundle)
    }

    fun sendPodcast(episode: Episode, duration: Long) {

        sendEventAction("podcast_start", getBundlePodcast(episode, duration))
    }

    /**
     * Sends the same payload as sendPodcast plus a fixed podcast_percent marker, under the event
     * name podcast_complete.
     */
    fun sendPodcastComplete(episode: Episode, duration: Long) {
        var bundle = getBundlePodcast(episode, duration)
        bundle.putString("podcast_percent", " completed")
        sendEventAction("podcast_complete", bundle)
    }

    fun sendRadio(radio: Radio) {
        val bundle = Bundle()

        bundle.putString("radio_id", radio.id)
        bundle.putString("radio_title", radio.title.lowercase())

        sendEventAction("radio_start", bundle)
    }

    /**
     * For example, after setIs30seconds(true), a call with a playlist of type 8 sends
     * song_progress with song_play_origin set to album.
     */
    fun sendTrack(
       playlistVO: PlaylistVO?,
        trackVO: TrackVO?,
        duration: Long
    ) {
        sendEventAction(if(is30seconds) "song_progress" else "song_start", getBundleTrack(playlistVO,trackVO, duration))
    }

    fun sendTrackCompleted(
        playlistVO: PlaylistVO?,
        trackVO: TrackVO?,
        duration: Long) {
        // Reuses the track payload and adds a fixed song_completed marker before sending.
        val bundle = getBundleTrack(playlistVO,trackVO, duration)
        bundle.putString("song_completed", " completed")
        sendEventAction("song_completed", bundle)
    }

    fun setWazeConnected(wazeConnected: Boolean) {
        isWazeConnected = wazeConnected
    }

    fun setIs30seconds(is30seconds: Boolean) {
        this.is30seconds = is30seconds
    }

    /**
     * Returns without sending when mediaInfo is null. Otherwise it fills the content keys
     * according to the media type, then sends one event named after the action. A media type
     * outside the four handled ones leaves the bundle empty, but the bundle is still sent. An
     * action that the second when does not list sends nothing.
     */
    fun sendEventAction(mediaInfo: MediaInfo?, typeAction: PlayerActionEnum) {
        if (mediaInfo == null)
            return

        val bundle = Bundle()

        // Media types: 0 song, 1 radio, 2 dj, 3 podcast
        when (mediaInfo.mediaType) {
            MediaInfo.TYPE_SONG -> {
                bundle.putString("content_id", mediaInfo.id)
                bundle.putString("content_type", "song")
                bundle.putString("content_title", mediaInfo.title.lowercase())
                // content_author is added only when the song is a TrackVO. Other MediaInfo song
                // objects leave it out.
                if (mediaInfo is TrackVO) {
                   bundle.putString(
                       "content_author",
                       mediaInfo.artistNameAsString.lowercase()
                   )
                }
                // Every handled media type adds user_type from getUserAnalytic.
                bundle.putString("user_type", getUserAnalytic())
            }

            MediaInfo.TYPE_DJ -> {
                bundle.putString("content_id", mediaInfo.id)
                bundle.putString("content_type", "dj")
                // DJ title and subtitle are sent as given, without lowercasing.
                bundle.putString("content_title", mediaInfo.title)
                bundle.putString("content_author", mediaInfo.subtitle)
                bundle.putString("user_type", getUserAnalytic())
            }

            MediaInfo.TYPE_PODCAST -> {
                bundle.putString("content_id", mediaInfo.id)
                bundle.putString("content_type", "podcast")
                bundle.putString(
                    "content_title",
                    mediaInfo.title.lowercase()
                )
                // For podcasts, the author value is taken from the album field of the MediaInfo.
                bundle.putString(
                    "content_author",
                    mediaInfo.album.lowercase()
                )
                bundle.putString("user_type", getUserAnalytic())
            }

            MediaInfo.TYPE_RADIO -> {
                bundle.putString("content_id", mediaInfo.id)
                bundle.putString("content_type", "radio")
                bundle.putString(
                    "content_title",
                    mediaInfo.title.lowercase()
                )
                // For radio, content_author repeats the lowercased title.
                bundle.putString(
                    "content_author",
                    mediaInfo.title.lowercase()
                )
                bundle.putString("user_type", getUserAnalytic())
            }
        }

        // Every branch below sends the same bundle with the same visibility flag, and only the
        // event name differs.
        when (typeAction) {
            PlayerActionEnum.PLAY -> {

                FirebaseUtils.sendEvent(mContext,"content_play",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.PAUSE -> {

                FirebaseUtils.sendEvent(mContext,"content_pause",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.NEXT -> {

                FirebaseUtils.sendEvent(mContext,"content_play_next",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.PREVIOUS -> {

                FirebaseUtils.sendEvent(mContext,"content_play_previous",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.SPEED -> {

                FirebaseUtils.sendEvent(mContext,"content_play_speed",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.REPEAT -> {

                FirebaseUtils.sendEvent(mContext,"content_play_repeat",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.SHUFFLE -> {

                FirebaseUtils.sendEvent(mContext,"content_play_shuffle",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.SHARE -> {

                FirebaseUtils.sendEvent(mContext,"share_content",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.TIMER -> {

                FirebaseUtils.sendEvent(mContext,"content_play_timer",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.BACKWARD -> {

                FirebaseUtils.sendEvent(mContext,"content_play_rewind",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.FORWARD -> {

                FirebaseUtils.sendEvent(mContext,"content_play_forward",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.FAVORITE -> {

                FirebaseUtils.sendEvent(mContext,"add_to_favorites",bundle,!MyApplication.isActivityVisible())

            }
            PlayerActionEnum.STREAMING -> {

                FirebaseUtils.sendEvent(mContext,"streaming_content",bundle,!MyApplication.isActivityVisible())

            }
            else -> {}

        }

    }

    /**
     * Converts a duration through Utils.stringForTime. Wrapping the result in the %s format leaves
     * the text unchanged.
     */
    private fun getFormat(progress: Long): String {
        return String.format("%s", Utils.stringForTime(progress))
    }

    /**
     * Maps the playlist type to an origin label, for example 8 gives album, 91 gives artist and
     * any other value gives playlist.
     */
    private fun getSongOrigin(playlistVO: PlaylistVO) = when (playlistVO.playlistType) {
        8 -> "album"
        91 -> "artist"
        else -> "playlist"
    }

    /**
     * Users for whom MySubscription.isPreview returns true are reported as free, and all others as
     * unlimited.
     */
    private fun getUserAnalytic() = if (MySubscription.isPreview(mContext)) "free" else "unlimited"

}
