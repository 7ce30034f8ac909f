/*
 * Reads a products answer once in the constructor: each entry of "products" becomes a Product,
 * each entry of "bullets" a string, and the see-more text a single string. The getters then hand
 * out the lists held.
 */
package com.alrarix.models;

import com.alrarix.upsell.model.vo.ProductUpsell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The products on sale for the user, with the plan picker's bullets and the promotion's "see more" text. */
public class ProductsReq {

    private final ArrayList<ProductUpsell> products = new ArrayList<>();
    private final List<String> bullets = new ArrayList<>();
    private final String promotionSeeMoreInfo;

    public ProductsReq(JSONObject json) {
        // A missing or non-array "products" or "bullets" leaves that list empty, and a missing
        // "promotion_see_more_info" gives an empty string.
        JSONArray list = json.optJSONArray("products");
        for (int i = 0; list != null && i < list.length(); i++) {
            products.add(new Product(list.optJSONObject(i)));
        }
        JSONArray texts = json.optJSONArray("bullets");
        for (int i = 0; texts != null && i < texts.length(); i++) {
            bullets.add(texts.optString(i));
        }
        promotionSeeMoreInfo = json.optString("promotion_see_more_info");
    }

    public ArrayList<ProductUpsell> getProducts() {
        return products;
    }

    public List<String> getBullets() {
        return bullets;
    }

    public String getPromotionSeeMoreInfo() {
        return promotionSeeMoreInfo;
    }

    /** A product of the list. */
    public static class Product extends ProductUpsell {

        public static final String ID = "products_req_product";
        /**
         * Parcelable creator that rebuilds a Product through the Product(JSONObject) constructor.
         */
        public static final Creator<Product> CREATOR = creator(Product::new, Product[]::new);

        public Product(JSONObject json) {
            super(json);
        }
    }
}
