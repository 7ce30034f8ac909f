/*
 * Contracts of an artist's radio list: the view shows ArtistRadio entries and the artist from
 * getArtistRadioImage. The model turns an ArtistRadio into a Radio, both for play and for the menu
 * dialog. getArtistRadioUrl and getArtistRadioImage take only a success callback, so no failure
 * path is declared for them.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Radio;
import com.draralor.imk.model.ArtistRadio;

import java.util.List;

/**
 * An artist's radio stations: a tap plays the station.
 */
public interface ArtistRadioDetailMVP {

    interface View {
        void showLoading();
        void showEmptyResults(boolean empty);
        void showArtistRadios(List<ArtistRadio> radios);
        void notifyUpdateArtistRadioInfo(ArtistVO artist);
        void showRetryDialog(Runnable retry, Runnable cancel);
        void goBackNavigation();
        void showRadioMenuDialog(Radio radio);
    }

    interface Model {
        void getArtistRadios(GenericCallback<List<ArtistRadio>> success, ErrorCallback errorCallback);
        /** The artist of the stations, for their header and images. */
        void getArtistRadioImage(GenericCallback<ArtistVO> success);
        void getArtistRadioUrl(String stationId, GenericCallback<String> success);
        Radio getRadio(ArtistRadio artistRadio);
        void play(Radio radio);
        Radio getRadioNotificationInfo(ArtistRadio artistRadio);
    }

    interface Presenter {
        void getArtistRadios();
        /**
         * Item and list are typed Object, while the model's getRadio and getRadioNotificationInfo
         * take an ArtistRadio.
         */
        void onRadioClick(Object item, List<Object> data, int position);
        void onRadioThreeDotClick(Object item, List<Object> data, int position);
    }
}
