/*
 * Contracts of the artist albums tab: the model loads a first page, then further pages from an
 * offset, with canRequestMoreAlbums telling whether more may be asked for. The view shows the
 * albums and is told the start and count of each appended range. For teardown the model offers
 * cancelPendingRequests and clearCache, and the presenter's onDestroy receives a comingFromChild
 * flag.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;

import java.util.List;

/**
 * The artist page's albums tab: the artist's albums, paged in as the list reaches its end.
 */
public interface ArtistAlbumsMVP {

    interface View {
        void showInternalLoading();
        void hideInternalLoading();
        void showAlbums(List<AlbumVO> albums, boolean isNewFreeExperienceUser);
        void setAlbumsLoading(boolean loading);
        void showResultsNotFound();
        void notifyAlbumsAdded(int start, int count);
        void showRetryDialog(Runnable retry, Runnable cancel);
        void showAlbumDetail(AlbumVO album);
    }

    interface Model {
        void requestStartingAlbums(GenericCallback<List<AlbumVO>> success, ErrorCallback errorCallback);
        void requestMoreAlbums(int offset, GenericCallback<List<AlbumVO>> success, ErrorCallback errorCallback);
        boolean canRequestMoreAlbums();
        boolean isNewFreeExperienceUser();
        void cancelPendingRequests();
        void clearCache();
    }

    interface Presenter {
        void onViewCreated();
        void onAlbumsScrolledToBottom(int itemCount);
        void onAlbumClick(AlbumVO item, List<AlbumVO> data, int position);
        void onDestroy(boolean comingFromChild);
    }
}
