package com.alrarix.managers.request.tasks;

import android.content.Context;

/** A login by the phone number that the mobile network adds to the request (header enrichment); refused off that network. */
public class HeaderEnrichmentLoginTask extends LoginTask {

    public HeaderEnrichmentLoginTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return api() + "user/loginHE/" + commonSegments();
    }
}
