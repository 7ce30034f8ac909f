/*
 * Posts a Linkfire's id, name, type and action as JSON to linkfire/attribution. The answer's
 * content is ignored, and a successful reply yields true.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.linkfire.model.Linkfire;

import org.json.JSONObject;

/** Sends an interaction to be credited to the campaign links. */
public class LinkfireAttributionTask extends AbstractRequestTask<Boolean> {

    private final Linkfire linkfire;

    public LinkfireAttributionTask(Context context, Linkfire linkfire) {
        super(context);
        this.linkfire = linkfire;
    }

    @Override
    public String getUrl() {
        return api() + "linkfire/attribution";
    }

    @Override
    public String getBody() {
        try {
            // The body is built each time getBody is called, so it reflects the Linkfire's values
            // at that moment.
            return new JSONObject().put("id", linkfire.getId()).put("name", linkfire.getName())
                    .put("type", linkfire.getType()).put("action", linkfire.getAction()).toString();
        } catch (Exception e) {
            // getBody declares no checked exception, so any failure while building the body is
            // rethrown unchecked as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Boolean processResponse(String response) {
        return true;
    }
}
