/*
 * Feeds the onboarding offer. It fetches the products and keeps the response so the benefits can
 * be read later, finds a product's registered phone-line payment, and reads the scroll interval
 * and pin-code switch from texts by key. getBenefits returns an empty list until the product
 * request succeeds.
 */
package com.alrarix.upsell.model;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.contract.UpsellOnboardingMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UpsellOnboardingModel extends UpsellBaseModel implements UpsellOnboardingMVP.Model {

    private ProductsReq productsReq;
    private String phoneNumber;

    public UpsellOnboardingModel(Context context) {
        super(context);
    }

    @Override
    public void getListProducts(GenericCallback<List<ProductUpsell>> success, ErrorCallback error) {
        requestProducts(response -> {
            // Stored before success runs, so getBenefits already has the bullets inside the
            // callback.
            productsReq = response;
            success.onSuccess(response.getProducts());
        }, error);
    }

    /** True when the product can be paid with a phone line the user registered; its number is kept. */
    @Override
    public boolean hasMobilePayment(ProductUpsell product) {
        for (PaymentUpsell payment : product.getPaymentAvailableList()) {
            if ("MOBILE".equals(payment.getName()) && Util.isNotEmpty(payment.getAccount())) {
                // The first MOBILE payment with an account wins. When no payment matches,
                // phoneNumber keeps the value from an earlier product.
                phoneNumber = payment.getAccount();
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public List<String> getBenefits() {
        return productsReq == null ? new ArrayList<>() : productsReq.getBullets();
    }

    /** Milliseconds each benefit shows. */
    @Override
    public int getScrollInterval() {
        return Util.toInt(getApaText("upsell_scroll_interval"), 3000);
    }

    @Override
    public boolean isPincodeEnable() {
        // Only the exact text "true" enables it; any other or missing text leaves it off.
        return "true".equals(getApaText("pincode_enabled"));
    }
}
