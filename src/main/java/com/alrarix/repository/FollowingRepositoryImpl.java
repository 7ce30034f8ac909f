/*
 * Fetches pages of the "following" playlists through PlaylistsPageTask on the shared
 * RequestMusicManager. The first page is 0 to FIRST_PAGE_SIZE, and the same task parameters let
 * clearCache and UserInteractionsRepositoryImpl address that page's kept answer.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PlaylistsPageTask;
import com.alrarix.models.PaginatedPlaylist;
import com.alrarix.repository.interfaces.FollowingRepository;

/** The followed playlists, from the server. */
public class FollowingRepositoryImpl implements FollowingRepository {

    /**
     * Also used by UserInteractionsRepositoryImpl, so both ask for the same first page.
     */
    public static final int FIRST_PAGE_SIZE = 50;

    private final Context context;

    public FollowingRepositoryImpl(Context context) {
        this.context = context;
    }

    /** The task of a page; that of the first page is also the one whose answer is kept for offline use. */
    static PlaylistsPageTask task(Context context, String userId, int offset, int limit) {
        // Package-private and static so UserInteractionsRepositoryImpl builds the very same task.
        return new PlaylistsPageTask(context, "following", userId, offset, limit);
    }

    @Override
    public void getFollowingList(String userId, OnCallbackRepository<PaginatedPlaylist> callback) {
        getFollowingList(userId, 0, FIRST_PAGE_SIZE, callback);
    }

    @Override
    public void getFollowingList(String userId, int offset, int limit, OnCallbackRepository<PaginatedPlaylist> callback) {
        PlaylistsPageTask task = task(context, userId, offset, limit);
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(callback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void clearCache(String userId) {
        // A task equal to the first page's identifies the cached answer to drop; other pages are
        // left alone.
        RequestMusicManager.getInstance().clearCache(task(context, userId, 0, FIRST_PAGE_SIZE));
    }
}
