package com.draralor.imk.model;

import org.json.JSONObject;

/** A subscription of the user: its purchase id, product, payment and, for the family plan, its group. */
public class Subscriptions {

    private final JSONObject json;

    public Subscriptions(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public boolean getPreview() {
        return json.optBoolean("preview");
    }

    public Product getProduct() {
        JSONObject product = json.optJSONObject("product");
        return product == null ? null : new Product(product);
    }

    public Group getGroup() {
        JSONObject group = json.optJSONObject("group");
        return group == null ? null : new Group(group);
    }

    public Payment getPayment() {
        JSONObject payment = json.optJSONObject("payment");
        return payment == null ? null : new Payment(payment);
    }

    public static class Product {
        private final JSONObject json;

        Product(JSONObject json) {
            this.json = json;
        }

        public int getId() {
            return json.optInt("id");
        }
    }

    /** The family group the subscription is shared in; its manager is the owner. */
    public static class Group {
        private final JSONObject json;

        Group(JSONObject json) {
            this.json = json;
        }

        public String getId() {
            return json.optString("id");
        }

        public boolean isManager() {
            return json.optBoolean("manager");
        }
    }

    /** How it is paid: -5 billed by a partner, 6 provisioned by the carrier, 10 by the app store. */
    public static class Payment {
        private final JSONObject json;

        Payment(JSONObject json) {
            this.json = json;
        }

        public int getIdPaymentType() {
            return json.optInt("id_payment_type");
        }
    }
}
