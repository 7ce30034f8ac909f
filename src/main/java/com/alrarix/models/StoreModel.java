/*
 * Copies a store's id, ISO country code, country name and language out of the server's JSON once,
 * in the constructor; the values never change afterwards.
 */
package com.alrarix.models;

import org.json.JSONObject;

/** The store of a country, as the server gives it. */
public class StoreModel {

    private final String id;
    private final String isoCountryCode;
    private final String countryName;
    private final String countryLanguage;

    public StoreModel(JSONObject json) {
        // A missing key gives an empty string rather than null.
        id = json.optString("id");
        isoCountryCode = json.optString("iso_country_code");
        countryName = json.optString("country_name");
        countryLanguage = json.optString("country_language");
    }

    public String getId() {
        return id;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryLanguage() {
        return countryLanguage;
    }
}
