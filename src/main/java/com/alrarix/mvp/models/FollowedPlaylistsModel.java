/*
 * Loads the playlists the user follows: online in pages through the following repository, and
 * offline from downloaded playlists filtered by followed ids. requestPlaylistsOnline puts the
 * first page into the shared Cache singleton, and requestMorePlaylists appends later pages to that
 * same list. requestMorePlaylists uses pagesLoaded to compute its offset, so the first request has
 * to run before paging. Two flags gate paging: canRequestFromList mirrors the response's has-more
 * flag, and canRequestMorePlaylists turns false after an empty page. In both online paths a
 * UserDoesntHavePlaylistException is treated as a successful empty page.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.PaginatedPlaylist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.alrarix.repository.FollowingRepositoryImpl;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.FollowingRepository;
import com.draralor.imk.services.Connectivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FollowedPlaylistsModel extends AbstractPlaylistsModel {

    /**
     * Used as both the limit and the offset step in requestMorePlaylists.
     */
    private static final int PAGE_SIZE = 50;

    private boolean canRequestMorePlaylists = true;
    /**
     * Starts false, so paging stays blocked until a response reports more items.
     */
    private boolean canRequestFromList = false;
    private UserInteractionsRepositoryImpl userInteractionsRepository;
    private FollowingRepository followingRepository;

    public FollowedPlaylistsModel(Context context, @Nullable List<PlaylistVO> playlists) {
        super(context, playlists);
        userInteractionsRepository = new UserInteractionsRepositoryImpl(context,
                Connectivity.isOfflineMode(context));
        followingRepository = new FollowingRepositoryImpl(context);
    }

    @NonNull
    @Override
    public AbstractRequestTask<List<PlaylistVO>> getPlaylistsTask(int page) {
        return null;
    }

    @Override
    public String getResultsNotFoundText() {
        return getApaText("no_result_my_music_playlist");
    }

    @Override
    public void clearCache() {
        // Drops both the playlist list and the singleton itself. The next getCache call then
        // builds a fresh Cache with pagesLoaded back at 0.
        Cache cache = Cache.instance;
        if (cache != null) {
            cache.playlists = null;
            Cache.instance = null;
        }
    }

    @NonNull
    @Override
    @AbstractPlaylistsModel.Singleton
    public FollowedPlaylistsModel.Cache getCache() {
        return Cache.getInstance();
    }

    @Override
    public void requestMorePlaylists(int page,
                                     final GenericCallback<List<PlaylistVO>> successCallback,
                                     final ErrorCallback errorCallback) {
        // Paging works only online. canRequestMorePlaylists returns false while offline, which
        // lets callers check before calling.
        if (isOffline()) {
            throw new IllegalStateException("Can't request more playlists in offline mode");
        }
        // pagesLoaded counts pages already loaded. After the first page it is 1, so this asks for
        // offset 50 and limit 50.
        followingRepository.getFollowingList(getUserId(),
                getCache().pagesLoaded * PAGE_SIZE, PAGE_SIZE,
                new BaseRepository.OnCallbackRepository<PaginatedPlaylist>() {
                    @Override
                    public void onSuccess(PaginatedPlaylist response) {
                        List<PlaylistVO> cachedPlaylistVOS = getCache().playlists;
                        // The counter advances even when there is no cached list to append to, so
                        // later offsets still move forward.
                        getCache().pagesLoaded++;
                        if (cachedPlaylistVOS == null) {
                            GeneralLog.e("No cached playlists loaded");
                        } else {
                            cachedPlaylistVOS.addAll(response.getPlaylistVOList());
                        }
                        canRequestFromList = response.isHasMoreItems();
                        // An empty page stops further paging even if the server reports more
                        // items.
                        canRequestMorePlaylists = !response.getPlaylistVOList().isEmpty();
                        successCallback.onSuccess(response.getPlaylistVOList());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(throwable instanceof UserDoesntHavePlaylistException) {
                            PaginatedPlaylist response = new PaginatedPlaylist();
                            response.setPlaylistVOList(new ArrayList<>());
                            // Having no playlists is reported as an empty page through onSuccess,
                            // which sets canRequestMorePlaylists to false.
                            onSuccess(response);
                        } else {
                            errorCallback.onError(throwable);
                        }
                    }
                });
    }


    @Override
    public boolean canRequestMorePlaylists(int itemsDisplayed) {
        return canRequestMorePlaylists && canRequestFromList && !isOffline();
    }

    @Override
    public void clearApiCache() {
        followingRepository.clearCache(getUserId());
    }

    @Override
    @NonNull
    public void getPlaylistDownloaded(
            GenericCallback<List<PlaylistVO>> callbackOnSuccess){
        // Offline path: first gets the followed playlist ids, then the downloaded playlists, and
        // keeps those that are followed and for which isOwner is false. For example, downloaded A,
        // B and C with followed ids A and C, where isOwner is true for C, yields only A.
        userInteractionsRepository.getFollowedPlaylistsIds(
                //onSuccess
                (followedPlaylists) -> DbInterfaceImpl.getInstance()
                        .getDownloadedPlaylists((downloadedList) -> {
                                    List<PlaylistVO> toShow = new ArrayList<>();
                                    for (PlaylistVO playlist : downloadedList){
                                        if(followedPlaylists.contains(playlist.getId()) && !isOwner(playlist)){
                                            toShow.add(playlist);
                                        }
                                    }
                                    callbackOnSuccess.onSuccess(toShow);
                                }
                        ),
                //onError
                userInteractionsException -> callbackOnSuccess.onSuccess(new ArrayList<>())
        );
    }

    @Override
    public void requestPlaylistsOnline(@NonNull GenericCallback<List<PlaylistVO>> callbackOnSuccess,
                                       @NonNull ErrorCallback callbackOnError) {
        followingRepository.getFollowingList(getUserId(),
                new BaseRepository.OnCallbackRepository<PaginatedPlaylist>() {
                    @Override
                    public void onSuccess(PaginatedPlaylist response) {
                        // Replaces the cached list with this page. pagesLoaded is incremented, not
                        // set, so the next offset assumes the Cache was fresh before this first
                        // request.
                        getCache().playlists = response.getPlaylistVOList();
                        getCache().pagesLoaded++;
                        canRequestFromList = response.isHasMoreItems();
                        // This path leaves canRequestMorePlaylists at its previous value.
                        onSuccessPlaylistsRequest(response.getPlaylistVOList(),
                                callbackOnSuccess);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(throwable instanceof UserDoesntHavePlaylistException) {
                            PaginatedPlaylist response = new PaginatedPlaylist();
                            response.setPlaylistVOList(new ArrayList<>());
                            onSuccess(response);
                        } else {
                            callbackOnError.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Lazily created singleton shared by every model instance. getCache and clearCache both work
     * through the static instance field.
     */
    public static class Cache extends AbstractPlaylistsModel.Cache {
        @Nullable
        static FollowedPlaylistsModel.Cache instance;

        /**
         * Number of pages already fetched. It is multiplied by PAGE_SIZE to get the next offset.
         */
        @Nullable
        int pagesLoaded = 0;

        @NonNull
        public static FollowedPlaylistsModel.Cache getInstance() {
            if (Cache.instance == null) {
                Cache.instance = new FollowedPlaylistsModel.Cache();
            }
            return Cache.instance;
        }

        private Cache() {
            // prevent direct instantiation outside of the singleton getInstance() method
        }
    }
}
