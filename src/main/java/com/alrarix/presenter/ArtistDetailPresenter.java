/*
 * Fills an artist detail header from the model and handles the favorite, radio, share and shuffle
 * actions. The detail request starts from onViewCreated and retries the whole request on failure.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistDetailMVP;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.util.SourceMenuEnum;

public class ArtistDetailPresenter implements ArtistDetailMVP.Presenter {

    private ArtistDetailMVP.View view;
    private ArtistDetailMVP.Model model;

    public ArtistDetailPresenter(ArtistDetailMVP.View view, ArtistDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    private void onArtistDetailRetrieved(ArtistVO artist) {
        view.setCover(artist.getPicture());
        view.setTitle(artist.getName());
        view.setFavorite(artist.isFavorite());
        // The favorite flag from the detail shows at once, then the separate isFavorite request
        // overwrites it when it answers.
        model.requestIsFavorite(view::setFavorite);
    }

    @Override
    public void onDestroy(boolean comingFromChild) {
        model.cancelPendingRequests();
        if (!comingFromChild) {
            model.clearCache();
        }
    }

    @Override
    public void onFavoriteClick() {
        view.showLoading();
        model.requestToggleFavorite(favorite -> {
            view.hideLoadingImmediately();
            view.setFavorite(favorite);
        }, error -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(this::onFavoriteClick, null);
        });
    }

    @Override
    public void onRadioClick() {
        // In preview mode the view handles the radio start; otherwise the model starts a
        // predictive radio.
        if (model.isPreview()) {
            view.atStartRadio();
        } else {
            model.startRadioPredictive();
        }
    }

    @Override
    public void onShareClick() {
        // Sharing needs complete user data and a loaded artist. With no artist loaded, nothing
        // happens.
        if (model.userHasCompleteData()) {
            if (model.getArtist() != null) {
                view.showShareIntent(view.getFragmentManager(), model.getArtist(), SourceMenuEnum.DETAIL_CONTENT);
            }
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(100));
        }
    }

    @Override
    public void onShuffleOnlyEvent(String phonogramId) {
        // The animation runs only when the event's id equals this artist's id. With no artist
        // loaded, the event is ignored.
        if (model.getArtist() != null && model.getArtist().getArtistId().equals(phonogramId)){
            view.doShuffleButtonAnimation();
        }
    }

    private void getArtistDetail() {
        model.requestArtistDetail(this::onArtistDetailRetrieved,
            error -> {
                view.showRetryDialog(
                    () -> getArtistDetail(),
                    null
                );
            });
    }

    @Override
    public void onShuffleClick() {
        model.sendShuffleClickEvent();
    }

    @Override
    public void onViewCreated() {
        getArtistDetail();
    }
}
