/*
 * Contracts of a radio list that holds either genre stations or DJ mixes. The model's isDJ tells
 * which pair applies: getGenreRadios with showGenreRadios, typed Radio, or getDjRadios with
 * showDjRadios, typed DjSong.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.DjSong;
import com.alrarix.models.MediaItemVO;
import com.alrarix.models.Radio;

import java.util.List;

/**
 * A genre's radio stations, or the DJs' mixes: a tap plays one.
 */
public interface GenreRadioDetailMVP {

    interface View {
        void showLoading();
        void showEmptyResults(boolean empty);
        void showGenreRadios(List<Radio> radios);
        void showDjRadios(List<DjSong> mixes);
        void showRetryDialog(Runnable retry, Runnable cancel);
        void goBackNavigation();
        void showRadioMenuDialog(MediaItemVO item);
    }

    interface Model {
        boolean isDJ();
        void getGenreRadios(GenericCallback<List<Radio>> success, ErrorCallback errorCallback);
        void getDjRadios(GenericCallback<List<DjSong>> success, ErrorCallback errorCallback);
        /**
         * play and getRadioNotificationInfo take Object, as the presenter's click methods do, so
         * one signature serves both Radio and DjSong entries. The menu dialog receives the result
         * as a MediaItemVO.
         */
        void play(Object item);
        MediaItemVO getRadioNotificationInfo(Object item);
    }

    interface Presenter {
        void getRadios();
        void onRadioClick(Object item, List<Object> data, int position);
        void onRadioThreeDotClick(Object item, List<Object> data, int position);
    }
}
