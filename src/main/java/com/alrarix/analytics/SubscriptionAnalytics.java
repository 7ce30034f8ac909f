package com.alrarix.analytics;

import android.os.Bundle;

import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.analitcs.UpsellAnalytics;

/** The values of purchase events. */
public class SubscriptionAnalytics {

    public static double getValue(ProductUpsell product) {
        try {
            return Double.parseDouble(product.getPrice());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The label of a payment method (MOBILE, CREDIT_CARD, TELMEX or another). */
    public static String getPaymentMethodName(String idPayment) {
        if ("MOBILE".equals(idPayment)) return UpsellAnalytics.Labels.CARRIER;
        if ("CREDIT_CARD".equals(idPayment)) return UpsellAnalytics.Labels.CREDIT_CARD;
        if ("TELMEX".equals(idPayment)) return UpsellAnalytics.Labels.TELMEX;
        return UpsellAnalytics.Labels.OTHERS;
    }

    /** The product as an item of an event. */
    public static Bundle getEventAnalyticsBundle(ProductUpsell product) {
        Bundle item = new Bundle();
        BaseAnalytics.putString(item, "item_id", String.valueOf(product.getId()));
        BaseAnalytics.putString(item, "item_name", product.getTitle());
        BaseAnalytics.putDouble(item, "price", getValue(product));
        return item;
    }
}
