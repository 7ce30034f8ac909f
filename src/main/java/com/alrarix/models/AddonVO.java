/*
 * Holds an add-on page's id and its components in array order. The JSON constructor lets
 * AbstractAddonComponent.from decide each component's kind, while the id-only constructor leaves
 * the list empty.
 */
package com.alrarix.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An add-on's page: its id and the components it is made of. */
public class AddonVO {

    private final String id;
    private final List<AbstractAddonComponent> components = new ArrayList<>();

    public AddonVO(String id) {
        this.id = id;
    }

    public AddonVO(JSONObject json) {
        id = json.optString("id");
        JSONArray list = json.optJSONArray("components");
        // A missing "components" array gives a page with no components.
        for (int i = 0; list != null && i < list.length(); i++) {
            components.add(AbstractAddonComponent.from(list.optJSONObject(i)));
        }
    }

    public String getId() {
        return id;
    }

    public List<AbstractAddonComponent> getComponents() {
        return components;
    }
}
