/*
 * Loads an artist's albums in two stages: the first page when the view is created, and more pages
 * when the list is scrolled to its end. Each failure offers a retry that repeats the same request.
 * The model owns the album list and the paging state; the view is told only how many items were
 * added and at which offset.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistAlbumsMVP;
import com.alrarix.models.AlbumVO;

import java.util.List;

public class ArtistAlbumsPresenter implements ArtistAlbumsMVP.Presenter {

    private ArtistAlbumsMVP.View view;
    private ArtistAlbumsMVP.Model model;

    public ArtistAlbumsPresenter(ArtistAlbumsMVP.View view, ArtistAlbumsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    private void requestMoreAlbums(int offset) {
        // An offset of 0 never pages. For example, scrolling to the end of 20 items requests
        // offset 20, and if 10 albums come back, positions 20 to 29 are reported as added.
        if (offset != 0 && model.canRequestMoreAlbums()) {
            model.requestMoreAlbums(offset,
                albums -> {
                    if (!albums.isEmpty()) {
                        view.notifyAlbumsAdded(offset, albums.size());
                    }
                    // The loading footer stays only while the model says more pages remain.
                    view.setAlbumsLoading(model.canRequestMoreAlbums());
                },
                error -> {
                    view.showRetryDialog(
                        () -> requestMoreAlbums(offset),
                        null
                    );
                });
        }
    }

    private void requestStartingAlbums() {
        view.showInternalLoading();
        model.requestStartingAlbums(
            albums -> {
                view.hideInternalLoading();
                if (!albums.isEmpty()) {
                    view.showAlbums(albums, model.isNewFreeExperienceUser());
                    view.setAlbumsLoading(model.canRequestMoreAlbums());
                } else {
                    view.showResultsNotFound();
                }
            },
            error -> {
                view.hideInternalLoading();
                view.showRetryDialog(
                    () -> requestStartingAlbums(),
                    null
                );
            });
    }

    @Override
    public void onDestroy(boolean comingFromChild) {
        model.cancelPendingRequests();
        if (!comingFromChild) {
            model.clearCache();
        }
    }

    @Override
    public void onAlbumClick(AlbumVO item, List<AlbumVO> data, int position) {
        view.showAlbumDetail(item);
    }

    @Override
    public void onAlbumsScrolledToBottom(int itemCount) {
        requestMoreAlbums(itemCount);
    }

    @Override
    public void onViewCreated() {
        requestStartingAlbums();
    }
}
