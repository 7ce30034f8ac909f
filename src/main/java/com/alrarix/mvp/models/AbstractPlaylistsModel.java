package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.PlaylistVO;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of playlists: online by pages, offline from the downloads; the pages loaded are kept in
 * a cache that outlives the screen.
 */
public abstract class AbstractPlaylistsModel extends BaseModel {

    /** Marks the accessor of a cache that is one for the whole app. */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.METHOD)
    public @interface Singleton {
    }

    public static class Cache {
        @Nullable
        public List<PlaylistVO> playlists;
    }

    /** The playlists shown. */
    protected final List<PlaylistVO> playlists;

    public AbstractPlaylistsModel(Context context, @Nullable List<PlaylistVO> playlists) {
        super(context);
        this.playlists = playlists == null ? new ArrayList<>() : playlists;
    }

    public abstract AbstractRequestTask<List<PlaylistVO>> getPlaylistsTask(int page);

    public abstract String getResultsNotFoundText();

    public abstract void clearCache();

    public abstract Cache getCache();

    public abstract void requestMorePlaylists(int page, GenericCallback<List<PlaylistVO>> successCallback, ErrorCallback errorCallback);

    public abstract boolean canRequestMorePlaylists(int itemsDisplayed);

    public abstract void clearApiCache();

    public abstract void getPlaylistDownloaded(GenericCallback<List<PlaylistVO>> callbackOnSuccess);

    public abstract void requestPlaylistsOnline(GenericCallback<List<PlaylistVO>> callbackOnSuccess, ErrorCallback callbackOnError);

    /** The user's own playlist. */
    public boolean isOwner(PlaylistVO playlist) {
        return playlist.user != null && getUserId() != null && getUserId().equals(playlist.user.getUserId());
    }

    /** The first page becomes the playlists shown. */
    protected void onSuccessPlaylistsRequest(List<PlaylistVO> result, GenericCallback<List<PlaylistVO>> callback) {
        playlists.clear();
        playlists.addAll(result);
        callback.onSuccess(playlists);
    }
}
