/*
 * Contracts of the artist tracks tab: the model pages tracks, reports the playing phonogram id and
 * plays either by position or as an artist shuffle. The view shows the list, marks the playing
 * track, can block the list and shows a shuffle-only alert. Unlike the albums tab,
 * requestMoreTracks takes no offset, so the caller passes it no paging position.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;

import java.util.List;

/**
 * The artist page's tracks tab: the artist's tracks, paged in, played by the free plan's rules.
 */
public interface ArtistTracksMVP {

    interface View {
        void showInternalLoading();
        void hideInternalLoading();
        void showTracks(List<TrackVO> tracks, boolean isNewFreeExperienceUser);
        void setTrackListBlocked(boolean blocked);
        void setTracksLoading(boolean loading);
        void setPlayingPhonogram(int phonogramId);
        boolean comesFromDeeplink();
        void showResultsNotFound();
        void notifyTracksAdded(int start, int count);
        void showRetryDialog(Runnable retry, Runnable cancel);
        void showPlayOnlyShuffleAlert();
        void showTrackMenuDialog(TrackVO track, int position);
    }

    interface Model {
        void requestStartingTracks(GenericCallback<List<TrackVO>> success, ErrorCallback errorCallback);
        void requestMoreTracks(GenericCallback<List<TrackVO>> success, ErrorCallback errorCallback);
        boolean canRequestMoreTracks();
        boolean isPreview();
        boolean isNewFreeExperienceUser();
        /** With play, a free user's first free play is taken by that track; without, whether it is still there. */
        boolean canPlayFirstFree(int phonogramId, boolean play);
        int getPlayingPhonogramId();
        /**
         * Plays by list position, while canPlayFirstFree and getPlayingPhonogramId work with
         * phonogram ids, so a caller holding a track needs both its position and its id.
         */
        void play(int position, boolean firstFree);
        void playShuffle(String artistId);
        void sendShuffleOnlyEvent();
        void cancelPendingRequests();
        void clearCache();
    }

    interface Presenter {
        void onViewCreated();
        void onTracksScrolledToBottom(int itemCount);
        void onTrackClick(TrackVO item, List<TrackVO> data, int position);
        void onTrackPlayClick(TrackVO item, List<TrackVO> data, int position);
        void onTrackShowMoreClick(TrackVO item, List<TrackVO> data, int position);
        void onShuffleClickEvent(String shuffleId);
        /**
         * Takes no arguments: the presenter learns only that the first free play was cleared, not
         * for which track.
         */
        void onFirstFreePlayCleared();
        void onDestroy(boolean comingFromChild);
    }
}
