/*
 * Builds the argument Bundles passed between upsell screens, and every method returns a new
 * Bundle. Keys are either string literals or the ID constants of the payload classes, so a
 * receiving screen must read back the same keys. The three getBundleProductUpsell overloads share
 * the product key, and each longer overload adds more payment details.
 */
package com.alrarix.upsell.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.model.vo.UpsellExtra;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class UpsellNavigationUtils {

    /**
     * A null upsellExtra leaves out both analytics keys, and a null loginreq leaves out
     * "loginreq"; only "plan_selected" is always present.
     */
    public static Bundle getBundleConfirmPlanLATAM(@NonNull Plan selectedPlan,
                                                   UpsellExtra upsellExtra, LoginRegisterReq loginreq) {
        Bundle args = new Bundle();
        if(upsellExtra != null){
            args.putString("metricAnalitics", upsellExtra.getMetricAnalytics());
            args.putString("eventAssignment", upsellExtra.getEventAssignment());
        }
        args.putSerializable("plan_selected", selectedPlan);
        if(loginreq != null){
            args.putSerializable("loginreq", loginreq);
        }
        return args;
    }

    public static Bundle getBundlePaymentGroup(PaymentGroup paymentGroup) {
        Bundle args = new Bundle();
        // The group is stored under its class's own ID constant, which the receiver uses as the
        // key.
        args.putParcelable(PaymentGroup.ID, paymentGroup);
        return args;
    }

    public static Bundle getBundlePaymentTypeBR(@NonNull ProductsReq.Product product,
                                                @NonNull PaymentOptionsReq.User user) {
        Bundle args = new Bundle();
        // Product and user each go under their own class's ID key, so both can sit in one Bundle.
        args.putParcelable(ProductsReq.Product.ID, product);
        args.putParcelable(PaymentOptionsReq.User.ID, user);
        return args;
    }

    public static Bundle getBundlePincodeNavigation(){
        Bundle args = new Bundle();
        // The receiving screen reads the back-navigation value from this literal key.
        args.putInt("BACK_NAVIGATION", 6);
        return args;
    }

    public static Bundle getBundleProductUpsell(ProductUpsell product){
        Bundle args = new Bundle();
        // Only the product is stored here; a receiver reading "payment_selected" from this Bundle
        // finds no such key.
        args.putParcelable(ProductUpsell.ID, product);
        return args;
    }

    public static Bundle getBundleProductUpsell(ProductUpsell product, int paymentSelected){
        Bundle args = new Bundle();
        args.putParcelable(ProductUpsell.ID, product);
        // Adds the selected payment value alongside the product under "payment_selected".
        args.putInt("payment_selected", paymentSelected);
        return args;
    }
    public static Bundle getBundleProductUpsell(
            ProductUpsell product,
            int paymentSelected,
            boolean paymentMethodRecentlyAdded,
            PaymentVO paymentMethod) {
        Bundle args = new Bundle();
        args.putParcelable(ProductUpsell.ID, product);
        args.putInt("payment_selected", paymentSelected);
        // Extends the two-argument form with a flag and the payment method, stored under
        // upper-case literal keys that differ in style from "payment_selected".
        args.putBoolean("PAYMENT_METHOD_RECENTLY_ADDED", paymentMethodRecentlyAdded);
        args.putParcelable("PAYMENT_VO", paymentMethod);
        return args;
    }
}
