package com.alrarix.upsell.model.vo;

import org.json.JSONObject;

/** How a product's card shows: its texts' id, and type 4 (an offer on a web page) or 6 (add a phone-line payment). */
public class ProductUI {

    private final JSONObject json;

    public ProductUI(JSONObject json) {
        this.json = json;
    }

    public int getId() {
        return json.optInt("id");
    }

    public int getType() {
        return json.optInt("type");
    }

    public String getClickUrl() {
        return json.optString("click_url");
    }
}
