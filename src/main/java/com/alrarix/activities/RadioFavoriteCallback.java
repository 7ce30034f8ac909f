package com.alrarix.activities;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.Radio;

/** Plays the station once it is known whether it is a favourite, so that the player shows it. */
public class RadioFavoriteCallback implements GenericCallback<Boolean> {

    private final Radio radio;

    public RadioFavoriteCallback(Radio radio) {
        this.radio = radio;
    }

    @Override
    public void onSuccess(Boolean favorite) {
        radio.setFavorite(Boolean.TRUE.equals(favorite));
        PlayerMusicManager.getInstance().playRadio(radio);
    }
}
