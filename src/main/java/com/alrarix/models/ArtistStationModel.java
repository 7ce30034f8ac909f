/*
 * Immutable pair of an artist id and a name, set once by the constructor and only read afterwards.
 */
package com.alrarix.models;

/** An artist that has radio stations. */
public class ArtistStationModel {

    private final String artistId;
    private final String name;

    public ArtistStationModel(String artistId, String name) {
        this.artistId = artistId;
        this.name = name;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getName() {
        return name;
    }
}
