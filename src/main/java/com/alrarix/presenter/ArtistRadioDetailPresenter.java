/*
 * Lists an artist's radio stations and plays a station once the model has resolved its stream url.
 * Images are requested only after a non-empty list is shown, and the view is notified as their
 * info arrives.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistRadioDetailMVP;
import com.alrarix.models.Radio;
import com.draralor.imk.model.ArtistRadio;

import java.util.List;

public class ArtistRadioDetailPresenter implements ArtistRadioDetailMVP.Presenter {

    private ArtistRadioDetailMVP.View view;
    private ArtistRadioDetailMVP.Model model;

    public ArtistRadioDetailPresenter(ArtistRadioDetailMVP.View view,
                                      ArtistRadioDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getArtistRadios() {
        view.showLoading();
        // An empty list shows the empty state and skips loading images. On failure, retry repeats
        // this method and declining navigates back.
        model.getArtistRadios(artistRadios -> {
                if (artistRadios.isEmpty()) {
                    view.showEmptyResults(true);
                } else {
                    view.showArtistRadios(artistRadios);
                    getArtistRadioImages();
                }
            },
            e -> view.showRetryDialog(
                this::getArtistRadios,
                view::goBackNavigation
            )
        );
    }

    @Override
    public void onRadioClick(Object item, List<Object> data, int position) {
        // Items arrive as Object and are cast, so the list must hold ArtistRadio items. The Radio
        // is built only after the url arrives, and it gets the url before play.
        ArtistRadio selectedRadio = (ArtistRadio) item;
        model.getArtistRadioUrl(selectedRadio.getStationId(),
            url -> {
                Radio radio = model.getRadio(selectedRadio);
                radio.setRadioUrl(url);
                model.play(radio);
            });
    }

    private void getArtistRadioImages() {
        model.getArtistRadioImage(view::notifyUpdateArtistRadioInfo);
    }

    @Override
    public void onRadioThreeDotClick(Object item, List<Object> data, int position) {
        view.showRadioMenuDialog(
            model.getRadioNotificationInfo((ArtistRadio) item));
    }
}
