/*
 * Lists content providers, each with a display string that toString returns in place of the
 * constant name, so FOX_V3 prints as FOXV3.
 */
package com.alrarix.playermanager.videoPlayer.model;

public enum Providers {
    AMCO("AMCO"),
    FOX("FOX"),
    FOX_V3("FOXV3"),
    HBO("HBO"),
    NOGGIN("NOGGIN"),
    CRACKLE("CRACKLE"),
    PICARDIA("PICARDIA"),
    EDYE("EDYE"),
    PARAMAOUNT("PARAMOUNT");

    private final String mName;

    Providers(String name) {
        mName = name;
    }


    @Override
    public String toString() {
        return mName;
    }

}
