/*
 * The presenter loads the products, fills both cards and the benefits pager, and sends a chosen
 * card's product to the payment screen. The model supplies products through callbacks and supplies
 * texts, the phone number, the benefits and whether pincode is enabled.
 */
package com.alrarix.upsell.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.upsell.model.vo.ProductUpsell;

import java.util.ArrayList;
import java.util.List;

/** The onboarding offer: the weekly and monthly plans on two cards. */
public interface UpsellOnboardingMVP {

    interface Presenter {
        void init();

        void clickButtonMonthly();

        void clickButtonWeekly();

        void onDestroyView();
    }

    interface View {
        void showLoading();

        void hideLoadingImmediately();

        void setNumberPhone(String phone);

        void saveProducts(ArrayList<ProductUpsell> products);

        void setLabelImage(String label);

        /**
         * The benefits rotate on a pager, advancing after scrollInterval.
         */
        void setPager(List<String> benefits, int scrollInterval);

        void showLegal(boolean show);

        void setTextLegal(String legal);

        void setProductCardMonthly(String title, String price, String periodicity);

        /**
         * Fills the weekly card the same way as the monthly one: title, price and periodicity as
         * ready text.
         */
        void setProductCardWeekly(String title, String price, String periodicity);

        void showPincode(boolean show);

        void showRetryDialog(Runnable retry, Runnable cancel);

        void finish();

        void redirectPaymentFragment(ProductUpsell product);
    }

    interface Model {
        /** Delivers an ArrayList. */
        void getListProducts(GenericCallback<List<ProductUpsell>> success, ErrorCallback error);

        String getApaText(String key);

        boolean hasMobilePayment(ProductUpsell product);

        String getPhoneNumber();

        List<String> getBenefits();

        int getScrollInterval();

        boolean isPincodeEnable();

        /**
         * Drops outstanding requests, so their callbacks do not reach a destroyed view.
         */
        void cancelPendingRequests();
    }
}
