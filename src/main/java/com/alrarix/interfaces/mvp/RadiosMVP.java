/*
 * Contracts for the artist-stations carousel: the presenter receives its model through setModel
 * and asks it for artist radios. The list of ArtistStationModel, or a failure, comes back through
 * the presenter's own methods.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.ArtistStationModel;

import java.util.ArrayList;

/**
 * Carousels of radio stations; Artist: the artists that have stations.
 */
public interface RadiosMVP {

    interface Artist {

        interface View {
            void showProgressView();
            void hideProgressView();
            void loadGenreRadios(ArrayList<ArtistStationModel> artists);
            void hideViews();
        }

        /** Answers the presenter's request through onArtistRadiosRequestSucceed or onArtistRadiosRequestFailed. */
        interface Model {
            void getArtistRadios();
            int getPositionArtist();
            void savePositionArtist(int position);
        }

        interface Presenter {
            void setModel(Model model);
            void requestArtistRadios();
            void onArtistRadiosRequestSucceed(ArrayList<ArtistStationModel> artists);
            void onArtistRadiosRequestFailed();
            /**
             * The presenter exposes the same position getter and setter as the model.
             */
            int getPositionArtist();
            void savePositionArtist(int position);
        }
    }
}
