/*
 * A singleton over the "disk_utility" preferences file. It reads and writes the request language
 * through the application context, and its Builder collects several string writes into one editor.
 */
package com.draralor.imk.disk;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralor.imk.application.MyApplication;

/**
 * The user's data on disk (store, profile, session settings) and the language of the requests.
 */
public class DiskUtility extends AbstractsDisk {

    private static final String FILE_NAME = "disk_utility";
    private static final String LANGUAGE = "language";
    private static DiskUtility instance;

    public static synchronized DiskUtility getInstance() {
        if (instance == null) {
            instance = new DiskUtility();
        }
        return instance;
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public String getLanguage() {
        return getValueDataStorage(MyApplication.getAppContext(), LANGUAGE, "");
    }

    public void setLanguage(String language) {
        setValueDataStorage(MyApplication.getAppContext(), LANGUAGE, language);
    }

    /** Several values written at once. */
    public static class Builder {
        private final SharedPreferences.Editor editor;

        /**
         * The Builder writes to the same file as the singleton. Nothing is saved until apply is
         * called, so a Builder that is never applied loses its puts.
         */
        public Builder(Context context) {
            editor = getInstance().preferences(context).edit();
        }

        public Builder putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        /**
         * Every put collected so far is committed together in this one apply.
         */
        public void apply() {
            editor.apply();
        }
    }
}
