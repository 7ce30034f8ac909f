package com.alrarix.upsell.model.vo;

import com.alrarix.models.JsonParcelable;
import com.draralor.imk.model.MySubscription;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A plan or add-on on sale, as the server lists it for the user: its price and card, its payment options and the user's state for it. */
public class ProductUpsell extends JsonParcelable {

    public static final String ID = "product_upsell";
    public static final Creator<ProductUpsell> CREATOR = creator(ProductUpsell::new, ProductUpsell[]::new);

    private List<PaymentUpsell> payments;

    public ProductUpsell(JSONObject json) {
        super(json);
    }

    public int getId() {
        return json.optInt("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSymbol() {
        return json.optString("symbol");
    }

    public String getPrice() {
        return json.optString("price");
    }

    /** 201 for a plan the carrier provisions, 202 for one redeemed with a pin code, 0 otherwise. */
    public int getType() {
        return json.optInt("type");
    }

    /** An add-on (a service on top of the plan) rather than a plan. */
    public boolean isService() {
        return json.optBoolean("service");
    }

    /** True while the user has it; getExpiration then tells until when ("d/M/yyyy"). */
    public boolean isSubscribed() {
        return json.optBoolean("subscribed");
    }

    public String getExpiration() {
        return json.optString("expiration");
    }

    /** The id of the add-on's page, or "". */
    public String getAddon() {
        return json.optString("addon");
    }

    public boolean showWithoutPaymentMethod() {
        return json.optBoolean("without_payment");
    }

    public void setHasPaymentGroup(boolean hasPaymentGroup) {
        put("has_payment_group", hasPaymentGroup);
    }

    public ProductUI getProductUI() {
        JSONObject ui = json.optJSONObject("ui");
        return ui == null ? null : new ProductUI(ui);
    }

    public List<PaymentUpsell> getPaymentAvailableList() {
        if (payments == null) {
            payments = new ArrayList<>();
            JSONArray list = json.optJSONArray("payments");
            for (int i = 0; list != null && i < list.length(); i++) {
                payments.add(new PaymentUpsell(list.optJSONObject(i)));
            }
        }
        return payments;
    }

    public UserInfoUpsell getUserInfoUpsell() {
        JSONObject info = json.optJSONObject("user_info");
        return info == null ? null : new UserInfoUpsell(info);
    }

    /** The user's side of a product: the plan the user has and how it is paid. */
    public static class UserInfoUpsell {

        private final JSONObject json;

        UserInfoUpsell(JSONObject json) {
            this.json = json;
        }

        public MySubscription getSubscription() {
            JSONObject subscription = json.optJSONObject("subscription");
            return subscription == null ? null : new MySubscription(MySubscription.MAIN, subscription);
        }

        /** The payment type of the user's plan: -5 billed by a partner, 10 by the app store. */
        public int getActivePayment() {
            return json.optInt("active_payment");
        }

        public boolean isHasfamilyPlanBlocked() {
            return json.optBoolean("family_plan_blocked");
        }

        /** The id of the plan the user has, or 0. */
        public int getPlan() {
            return json.optInt("plan");
        }
    }
}
