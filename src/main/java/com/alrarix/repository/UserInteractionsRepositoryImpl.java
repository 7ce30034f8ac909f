/*
 * Answers questions about what the user has followed or marked. The followed ids come from the
 * same first-page task that FollowingRepositoryImpl uses: online it is queued, and offline its
 * cached answer is parsed directly. Radio favourites are always asked of the server.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoriteRadioTask;
import com.alrarix.managers.request.tasks.PlaylistsPageTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.draralor.imk.model.User;
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase;

import java.util.HashSet;
import java.util.Set;

/** The user's interactions, from the server; offline, from its last answers. */
public class UserInteractionsRepositoryImpl implements UserInteractionsRepository, UserInteractionsUseCase, MyFavoriteSongsRepository {

    private final Context context;
    /**
     * Fixed at construction; only getFollowedPlaylistsIds reads it.
     */
    private final boolean offline;

    public UserInteractionsRepositoryImpl(Context context) {
        this(context, false);
    }

    public UserInteractionsRepositoryImpl(Context context, boolean offline) {
        this.context = context;
        this.offline = offline;
    }

    /** The ids of the playlists the user follows (those of the followed list's first page). */
    public void getFollowedPlaylistsIds(GenericCallback<Set<Integer>> callback, ErrorCallback errorCallback) {
        // Built exactly as FollowingRepositoryImpl's first page, so its cached answer is the one
        // read offline.
        PlaylistsPageTask task = FollowingRepositoryImpl.task(context, User.loadSharedPreference(context).getUserId(), 0, FollowingRepositoryImpl.FIRST_PAGE_SIZE);
        task.setOnRequestSuccess(page -> {
            // The set drops duplicate ids; only the first FIRST_PAGE_SIZE followed playlists are
            // covered.
            Set<Integer> ids = new HashSet<>();
            for (PlaylistVO playlist : page.getPlaylistVOList()) ids.add(playlist.getId());
            callback.onSuccess(ids);
        });
        task.setOnRequestFailed(errorCallback::onError);
        if (!offline) {
            RequestMusicManager.getInstance().addRequest(task);
            return;
        }
        try {
            // Offline, the cached text is parsed by the task's own processResponse and passed to
            // the success listener set above. A missing or bad cache, or an exception from
            // callback.onSuccess itself, reaches errorCallback.
            task.getOnRequestSuccess().onSuccess(task.processResponse(RequestMusicManager.getInstance().getCache(task)));
        } catch (Exception e) {
            errorCallback.onError(e);
        }
    }

    /** An unanswered question counts as not favourite. */
    @Override
    public void isRadioFavorite(String radioId, GenericCallback<Boolean> callback) {
        FavoriteRadioTask task = new FavoriteRadioTask(context, radioId);
        task.setOnRequestSuccess(callback::onSuccess);
        // A failed request is reported as not favourite, so the caller never sees an error.
        task.setOnRequestFailed(error -> callback.onSuccess(false));
        RequestMusicManager.getInstance().addRequest(task);
    }
}
