/*
 * Builds one page component from a JSON object. from() checks for a "filter" key and picks
 * Contents when it is present, Text otherwise. Both read the shared title in the base constructor
 * before reading their own field.
 */
package com.alrarix.models;

import org.json.JSONObject;

/** A component of an add-on's page: a text, or a row of contents that a filter picks. */
public abstract class AbstractAddonComponent {

    private final String title;

    AbstractAddonComponent(JSONObject json) {
        title = json.optString("title");
    }

    public String getTitle() {
        return title;
    }

    /**
     * The key's presence decides, not its value: {"title":"New","filter":"f1"} becomes Contents
     * with filter id "f1", while {"title":"New","text":"Hi"} becomes Text.
     */
    static AbstractAddonComponent from(JSONObject json) {
        return json.has("filter") ? new Contents(json) : new Text(json);
    }

    public static class Text extends AbstractAddonComponent {

        private final String text;

        Text(JSONObject json) {
            super(json);
            text = json.optString("text");
        }

        public String getText() {
            return text;
        }
    }

    public static class Contents extends AbstractAddonComponent {

        private final String filterId;

        Contents(JSONObject json) {
            super(json);
            filterId = json.optString("filter");
        }

        public String getFilterId() {
            return filterId;
        }
    }
}
