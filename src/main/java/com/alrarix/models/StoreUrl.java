/*
 * Mutable holder of a store's id, ISO country code, country name and language, filled through
 * setters; only the ISO code can be read back.
 */
package com.alrarix.models;

/** A store chosen by the app, before the server confirms it. */
public class StoreUrl {

    /**
     * Every field stays null until its setter is called.
     */
    private String id;
    private String iso_country_code;
    private String country_name;
    private String language;

    public void setId(String id) {
        this.id = id;
    }

    public String getIso_country_code() {
        return iso_country_code;
    }

    public void setIso_country_code(String iso_country_code) {
        this.iso_country_code = iso_country_code;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
