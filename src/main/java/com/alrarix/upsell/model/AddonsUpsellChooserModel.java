/*
 * Backs the chooser through UpsellBaseModel's helpers. It loads the product list with
 * requestProducts, cancels a plan by product id with requestCancel, and keeps a payment-group flag
 * that starts from the PaymentGroup passed in and can be changed afterwards. It also reads profile
 * completeness from the stored User and sends engagement events and the screen name.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentGroup;
import com.alrarix.upsell.contract.AddonsUpsellChooserMVP;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;

public class AddonsUpsellChooserModel extends UpsellBaseModel implements AddonsUpsellChooserMVP.Model {

    private boolean hasPaymentGroup;

    public AddonsUpsellChooserModel(Context context, PaymentGroup paymentGroup) {
        super(context);
        // A null group counts as having no payment group.
        hasPaymentGroup = paymentGroup != null && paymentGroup.hasPaymentGroup();
    }

    @Override
    public void getListProducts(GenericCallback<ArrayList<ProductUpsell>> success, ErrorCallback error) {
        // Only the product list is passed on from the response.
        requestProducts(response -> success.onSuccess(response.getProducts()), error);
    }

    @Override
    public boolean hasPaymentGroup() {
        return hasPaymentGroup;
    }

    @Override
    public void setHasPaymentGroup(boolean hasPaymentGroup) {
        this.hasPaymentGroup = hasPaymentGroup;
    }

    @Override
    public void requestPlanCancellation(GenericCallback<Boolean> success, ErrorCallback error, ProductUpsell product) {
        // Only the product's id goes into the cancellation request.
        requestCancel(product.getId(), success, error);
    }

    @Override
    public boolean getSubscriptionFromSP() {
        // Reports what MySubscription.isPreview says for this context.
        return MySubscription.isPreview(context);
    }

    @Override
    public void sendEventPlan(int productId, String price) {
        Bundle bundle = new Bundle();
        // The product id is sent as text, next to the price string passed in.
        bundle.putString("item_id", String.valueOf(productId));
        bundle.putString("price", price);
        FirebaseEngagement.sendEvent(context, "select_plan", bundle);
    }

    /** The profile holds name, e-mail, sex and date of birth. */
    @Override
    public boolean isUserCompleteData() {
        User user = User.loadSharedPreference(context);
        // Each field is checked with Util.isNotEmpty, so a single empty field makes the profile
        // incomplete.
        return Util.isNotEmpty(user.getName()) && Util.isNotEmpty(user.getEmail())
                && Util.isNotEmpty(user.getSex()) && Util.isNotEmpty(user.getBorndate());
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "upsell_plans_addons");
    }
}
