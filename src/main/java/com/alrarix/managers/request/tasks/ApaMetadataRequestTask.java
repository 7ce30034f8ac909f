/*
 * Fetches a country's metadata from the CDN and wraps the whole answer in ApaMetadata; as the task
 * is cacheable, addRequest keeps the raw text on disk for getCache.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.ApaMetadata;

import org.json.JSONObject;

/** The remote configuration of a country's store; kept on disk. */
public class ApaMetadataRequestTask extends AbstractRequestTask<ApaMetadata> {

    private final String countryCode;

    public ApaMetadataRequestTask(Context context, String countryCode) {
        super(context);
        this.countryCode = countryCode;
    }

    @Override
    public String getUrl() {
        // Upper-casing makes "mx" and "MX" share one URL and one cache file; a null country code
        // throws before any request.
        return cdn() + "apa/metadata/ct/" + countryCode.toUpperCase();
    }

    @Override
    public ApaMetadata processResponse(String response) throws Exception {
        return new ApaMetadata(new JSONObject(response));
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
