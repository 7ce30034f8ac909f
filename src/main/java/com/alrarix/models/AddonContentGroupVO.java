/*
 * Turns a content answer into groups: list() walks the "groups" array and hands each object to the
 * constructor, which copies the title and each entry of its "items" array as a string.
 */
package com.alrarix.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A group of an add-on's contents, with its title. */
public class AddonContentGroupVO {

    private final String title;
    private final List<String> items = new ArrayList<>();

    public AddonContentGroupVO(JSONObject json) {
        title = json.optString("title");
        JSONArray list = json.optJSONArray("items");
        // The null check sits in the loop condition, so a missing or non-array "items" leaves the
        // list empty instead of failing.
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(list.optString(i));
        }
    }

    /** The groups of a content answer. */
    public static List<AddonContentGroupVO> list(JSONObject response) {
        List<AddonContentGroupVO> groups = new ArrayList<>();
        JSONArray list = response.optJSONArray("groups");
        for (int i = 0; list != null && i < list.length(); i++) {
            groups.add(new AddonContentGroupVO(list.optJSONObject(i)));
        }
        return groups;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getItems() {
        return items;
    }
}
