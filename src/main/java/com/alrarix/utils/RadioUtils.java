package com.alrarix.utils;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.Radio;

public class RadioUtils {

    /** A station chosen from its cover: plays it (a null station throws NullPointerException). */
    public static void onStationCoverSelected(Radio radio, boolean play, boolean fromDetail) {
        if (radio == null) throw new NullPointerException("no station");
        if (play) {
            PlayerMusicManager.getInstance().playRadio(radio);
        } else {
            PlayerMusicManager.getInstance().prepareRadio(radio);
        }
    }
}
