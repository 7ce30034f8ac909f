/*
 * Fetches a country's asset JSON from the CDN; since isCacheable is true, addRequest writes the
 * raw answer to disk, where getCache can read it later.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

/** The images of a country's remote configuration; kept on disk. */
public class ApaAssetsRequestTask extends AbstractRequestTask<JSONObject> {

    private final String countryCode;

    public ApaAssetsRequestTask(Context context, String countryCode) {
        super(context);
        this.countryCode = countryCode;
    }

    @Override
    public String getUrl() {
        // The code is upper-cased, so "mx" and "MX" give the same URL and the same cache file; a
        // null code throws here.
        return cdn() + "apa/assets/ct/" + countryCode.toUpperCase();
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        return new JSONObject(response);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
