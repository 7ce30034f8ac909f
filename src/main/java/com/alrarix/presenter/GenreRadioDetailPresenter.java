/*
 * Loads either DJ radios or genre radios, depending on the model's isDJ, and passes them to the
 * view. Each fetch gives the model method references for success and failure; an empty list shows
 * the empty-results state, and a failure offers a retry of the same fetch or back navigation.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.GenreRadioDetailMVP;

import java.util.List;

public class GenreRadioDetailPresenter implements GenreRadioDetailMVP.Presenter {

    private GenreRadioDetailMVP.View view;
    private GenreRadioDetailMVP.Model model;


    public GenreRadioDetailPresenter(GenreRadioDetailMVP.View view, GenreRadioDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getRadios() {
        view.showLoading();
        if (model.isDJ()) {
            getDJsRadios();
        } else {
            getGenreRadios();
        }
    }

    private void getDJsRadios() {
        model.getDjRadios(this::onDjRadios, this::onDjRadiosError);
    }

    private void getGenreRadios() {
        model.getGenreRadios(this::onGenreRadios, this::onGenreRadiosError);
    }

    private void onGenreRadios(List list) {
        if (list.isEmpty()) {
            view.showEmptyResults(true);
        } else {
            view.showGenreRadios(list);
        }
    }

    private void onDjRadios(List list) {
        if (list.isEmpty()) {
            view.showEmptyResults(true);
        } else {
            view.showDjRadios(list);
        }
    }

    private void onDjRadiosError(Throwable error) {
        // Retry repeats only the DJ fetch; showLoading is not called again.
        view.showRetryDialog(this::getDJsRadios, view::goBackNavigation);
    }

    private void onGenreRadiosError(Throwable error) {
        view.showRetryDialog(this::getGenreRadios, view::goBackNavigation);
    }

    @Override
    public void onRadioClick(Object model, List<Object> list, int playingIndex) {
        // The parameter shadows the field, so this.model is needed to reach the presenter's model.
        this.model.play(model);
    }

    @Override
    public void onRadioThreeDotClick(Object radioModel, List<Object> list, int playingIndex) {
        view.showRadioMenuDialog(model.getRadioNotificationInfo(radioModel));
    }

}
