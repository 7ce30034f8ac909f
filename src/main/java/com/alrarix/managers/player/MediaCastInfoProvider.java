/*
 * Answers CustomCastPlayer's questions about each item being cast: its URL, MIME type, cover,
 * stream type and the JSON sent along. The streamingUrls map is the one PlayerMusicManager fills
 * with the signed URLs the server returns, keyed by each item's own streaming URL. Items that are
 * MediaItemVO give their cover and JSON; other MediaInfo items get null or an empty object.
 */
package com.alrarix.managers.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.models.MediaItemVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.player.CustomCastPlayer;
import com.alrarix.playermanager.utils.UrlUtils;
import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** What a cast device is told of the app's items: their stream, cover and metadata. */
class MediaCastInfoProvider implements CustomCastPlayer.CastInfoProvider {

    /**
     * Buffered (1) and live (2) are the stream types reported to the cast player by getStreamType.
     */
    private static final int STREAM_TYPE_BUFFERED = 1;
    private static final int STREAM_TYPE_LIVE = 2;
    private final Map<String, String> streamingUrls;

    MediaCastInfoProvider(Map<String, String> streamingUrls) {
        this.streamingUrls = streamingUrls;
    }

    @Override
    public String getAppId(@NonNull Context context) {
        return context.getPackageName();
    }

    @Override
    public String getStreamingUrl(MediaInfo mediaInfo) {
        // A signed URL already fetched for this item wins; otherwise the item's own URL is
        // formatted.
        String url = streamingUrls.get(mediaInfo.getUrlStreaming());
        try {
            return url != null ? url : UrlUtils.formatURL(mediaInfo.getUrlStreaming()).toString();
        } catch (Exception e) {
            // When the item's URL cannot be formatted, no URL is returned.
            return null;
        }
    }

    @Override
    public String getMimeType(MediaInfo mediaInfo) {
        // Every item is announced as MP3 audio, whatever its media type.
        return "audio/mpeg";
    }

    @Override
    public String getCoverUrl(MediaInfo mediaInfo) {
        return mediaInfo instanceof MediaItemVO ? ((MediaItemVO) mediaInfo).getCover() : null;
    }

    @Override
    public String getContentId(MediaInfo mediaInfo) {
        return mediaInfo.getId();
    }

    @Override
    public int getStreamType(MediaInfo mediaInfo) {
        // Radios are live streams; songs, DJ mixes and episodes are buffered.
        return mediaInfo.getMediaType() == MediaInfo.TYPE_RADIO ? STREAM_TYPE_LIVE : STREAM_TYPE_BUFFERED;
    }

    @Override
    public JSONObject getCustomData(MediaInfo mediaInfo) {
        return mediaInfo instanceof MediaItemVO ? ((MediaItemVO) mediaInfo).toJson() : new JSONObject();
    }

    @Override
    public int getMetadataType(MediaInfo mediaInfo) {
        return MediaMetadata.MEDIA_TYPE_MUSIC_TRACK;
    }

    @Override
    public JSONObject getMediaItem(MediaInfo mediaInfo, String streamingUrl) {
        try {
            // The media item carries the URL chosen for casting and the item's ID.
            return new JSONObject().put("uri", streamingUrl).put("mediaId", mediaInfo.getId());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
