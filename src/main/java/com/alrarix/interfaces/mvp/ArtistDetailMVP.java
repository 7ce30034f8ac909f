/*
 * Contracts of the artist header: the model fetches the artist and its favourite state and can
 * toggle that state. The view shows the cover, title, favourite mark, loading and retry. Favourite
 * state comes back as a Boolean, and requestIsFavorite takes no error callback, unlike the detail
 * and toggle requests.
 */
package com.alrarix.interfaces.mvp;

import androidx.fragment.app.FragmentManager;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.util.SourceMenuEnum;

/**
 * The artist page's header: cover, name, favourite, radio, share and shuffle.
 */
public interface ArtistDetailMVP {

    interface View {
        void setCover(String picture);
        void setTitle(String title);
        void setFavorite(boolean favorite);
        void showLoading();
        void hideLoadingImmediately();
        void showRetryDialog(Runnable retry, Runnable cancel);
        void atStartRadio();
        FragmentManager getFragmentManager();
        /**
         * The FragmentManager argument is of the type the view's own getFragmentManager returns,
         * passed along with the artist and a SourceMenuEnum source.
         */
        void showShareIntent(FragmentManager fragmentManager, ArtistVO artist, SourceMenuEnum source);
        void showIncompleteDataDialog(String message);
        void doShuffleButtonAnimation();
    }

    interface Model {
        void requestArtistDetail(GenericCallback<ArtistVO> success, ErrorCallback errorCallback);
        void requestIsFavorite(GenericCallback<Boolean> success);
        void requestToggleFavorite(GenericCallback<Boolean> success, ErrorCallback errorCallback);
        ArtistVO getArtist();
        boolean isPreview();
        void startRadioPredictive();
        boolean userHasCompleteData();
        /**
         * Supplies the text for showIncompleteDataDialog, chosen by an int request code; it pairs
         * with the userHasCompleteData check.
         */
        String getIncompleteDataMessage(int requestCode);
        void sendShuffleClickEvent();
        void cancelPendingRequests();
        void clearCache();
    }

    interface Presenter {
        void onViewCreated();
        void onFavoriteClick();
        void onRadioClick();
        void onShareClick();
        void onShuffleClick();
        void onShuffleOnlyEvent(String artistId);
        void onDestroy(boolean comingFromChild);
    }
}
