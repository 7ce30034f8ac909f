/*
 * Loads an artist's tracks in pages and decides how a tapped track plays for preview,
 * free-experience and regular users. The first page loads from onViewCreated, and later pages
 * follow scrolling to the end. Preview users get a limited free play, and the model's answer sets
 * whether the list is blocked.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistTracksMVP;
import com.alrarix.models.TrackVO;

import java.util.List;

public class ArtistTracksPresenter implements ArtistTracksMVP.Presenter {

    private ArtistTracksMVP.View view;
    private ArtistTracksMVP.Model model;

    public ArtistTracksPresenter(ArtistTracksMVP.View view, ArtistTracksMVP.Model model) {
        this.view = view;
        this.model = model;
    }
  
    private void requestMoreTracks(int offset) {
        // The model tracks its own paging, so the offset only gates the request and positions the
        // notice. For example, 15 new tracks at offset 30 cover positions 30 to 44.
        if (offset != 0 && model.canRequestMoreTracks()) {
            model.requestMoreTracks(tracks -> {
                if (!tracks.isEmpty()) {
                    view.notifyTracksAdded(offset, tracks.size());
                }
                view.setTracksLoading(model.canRequestMoreTracks());
            },
            error -> {
                view.showRetryDialog(
                    () -> requestMoreTracks(offset),
                    null
                );
            });
        }
    }

    private void requestStartingTracks() {
        view.showInternalLoading();
        model.requestStartingTracks(tracks -> {
            view.hideInternalLoading();
            if (!tracks.isEmpty()) {
                view.showTracks(tracks, model.isNewFreeExperienceUser());
                // The list starts blocked when the model denies a first-free play.
                view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
                view.setTracksLoading(model.canRequestMoreTracks());
                view.setPlayingPhonogram(model.getPlayingPhonogramId());
                // A deeplink entry plays position 0 at once with false, the same flag a regular
                // tap uses.
                if (view.comesFromDeeplink()) {
                    model.play(0, false);
                }
            } else {
                view.showResultsNotFound();
            }
        }, error -> {
            view.hideInternalLoading();
            view.showRetryDialog(
                () -> requestStartingTracks(),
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
    public void onTrackClick(TrackVO item, List<TrackVO> data, int position) {
        // A preview user's tap is checked with true before play; a second check with false after
        // play sets the blocked state. A new free-experience user gets a shuffle-only alert
        // instead of playback.
        if(model.isPreview()
            && model.canPlayFirstFree(item.getPhonogramId(), true)) {
            model.play(position, true);
            view.setTrackListBlocked(!model.canPlayFirstFree(item.getPhonogramId(), false));
        } else if (model.isNewFreeExperienceUser()) {
            view.showPlayOnlyShuffleAlert();
            model.sendShuffleOnlyEvent();
        } else {
            model.play(position, false);
        }
    }

    @Override
    public void onFirstFreePlayCleared() {
        // Recomputes the blocked state after the model's free-play state is cleared.
        view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
    }

    @Override
    public void onShuffleClickEvent(String shuffleId) {
        model.playShuffle(shuffleId);
    }

    @Override
    public void onTrackPlayClick(TrackVO item, List<TrackVO> data, int position) {
        // A play-button tap follows the same rules as a row tap.
        onTrackClick(item, data, position);
    }

    @Override
    public void onTrackShowMoreClick(TrackVO item, List<TrackVO> data, int position) {
        view.showTrackMenuDialog(item, position);
    }

    @Override
    public void onTracksScrolledToBottom(int itemCount) {
        requestMoreTracks(itemCount);
    }

    @Override
    public void onViewCreated() {
        requestStartingTracks();
    }



}
