/*
 * Shows artist radio stations by asking the model to load them. The model answers through
 * onArtistRadiosRequestSucceed or onArtistRadiosRequestFailed, which hide the progress view or all
 * views. It also passes a saved artist position to and from the model. The model must be set
 * through setModel before any request.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.models.ArtistStationModel;

import java.util.ArrayList;

public class ArtistRadiosPresenter implements RadiosMVP.Artist.Presenter  {

    private final RadiosMVP.Artist.View view;

    private RadiosMVP.Artist.Model model;

    public ArtistRadiosPresenter(RadiosMVP.Artist.View view) {
        this.view = view;
    }

    @Override
    public void onArtistRadiosRequestSucceed(ArrayList<ArtistStationModel> list) {
        view.hideProgressView();
        view.loadGenreRadios(list);
    }

    @Override
    public void requestArtistRadios() {
        view.showProgressView();
        model.getArtistRadios();
    }

    @Override
    public int getPositionArtist(){
        return model.getPositionArtist();
    }

    @Override
    public void onArtistRadiosRequestFailed() {
        view.hideViews();
    }

    @Override
    public void savePositionArtist(int position){
        model.savePositionArtist(position);
    }

    @Override
    public void setModel(RadiosMVP.Artist.Model model) {
        this.model = model;
    }
}
