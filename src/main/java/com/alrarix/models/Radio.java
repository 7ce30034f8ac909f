/*
 * A radio station media item; setRadioUrl overwrites the "url" key that getUrlStreaming reads and
 * toJson keeps.
 */
package com.alrarix.models;

import org.json.JSONObject;

/** A live radio station. */
public class Radio extends MediaItemVO {

    public Radio(JSONObject json) {
        super(json);
    }

    public void setRadioUrl(String url) {
        put("url", url);
    }

    @Override
    public int getMediaType() {
        return TYPE_RADIO;
    }
}
