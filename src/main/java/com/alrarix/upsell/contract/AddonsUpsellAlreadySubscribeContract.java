/*
 * Splits the confirmation screen into three roles. Presenter methods take the screen's clicks and
 * lifecycle. View methods render texts and icons, show loading and dialogs, and navigate. Model
 * methods supply product, payment and text data and perform the purchase. Work that goes to the
 * network answers later through GenericCallback and ErrorCallback rather than by return value.
 */
package com.alrarix.upsell.contract;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.upsell.model.vo.ProductUpsell;

/** The purchase confirmation: the product, its price and payment, and the buy button. */
public interface AddonsUpsellAlreadySubscribeContract {

    interface Presenter {
        void clickActive(int type);

        /**
         * idProduct names the product the buy was confirmed for; the same id is what the model's
         * isServiceProduct and hasFinishPreviousSubscription compare against.
         */
        void clickBuyConfirm(int idProduct);

        void clickChangePayment(int idProduct);

        void clickSelectedPayment();

        void init();

        void onDestroy();
    }

    interface View {
        void showLoading();

        void hideLoadingImmediately();

        void showDialogSucessOrError(String message, String title, String detail, String button, boolean success, int idProduct);

        void showSubscriptionDialog();

        /**
         * retry runs when the user asks to try again, and cancel when they give up.
         */
        void showRetryDialog(Runnable retry, Runnable cancel);

        void finish();

        void showProvisionTitle(int icon);

        void showPincodeTitle();

        void showNewTitle(int icon);

        void showPaymentDetail(int productType, String detail);

        /**
         * In the model shown, the icon comes from getIconPayment and the account from
         * getAccountPayment, and both are meaningful only when hasPayment is true;
         * showNotPaymentActive covers the other case.
         */
        void showPaymentActive(int productType, int icon, String account);

        void showNotPaymentActive();

        void redirectProvisionFragment();

        void redirectRedeemPincodeFragment();

        void openToast(String message);

        void goBackNavigation();

        /** Asks to finish the current plan first; result runs once it is finished. */
        void showFinishDialog(GenericCallback<Boolean> result);

        void redirectPaymentFragment(ProductUpsell product);

        void setTitle(String title);

        void setDataInfo(String price, String payment, String periodicity);

        void setTermsAndCondition(String terms);

        void setLegal(String legal);
    }

    interface Model {
        /**
         * The purchase is asynchronous: success receives whether it went through, and error
         * receives the failure.
         */
        void buyConfirm(GenericCallback<Boolean> success, ErrorCallback error);

        boolean isServiceProduct(int idProduct);

        int getProductType();

        int getMobileIcon();

        int getIcon();

        ProductUpsell getProductUpsell();

        String getIdPayment();

        void sendEvent(Context context, String name, Bundle bundle);

        String getPaymentDetail(int productType);

        boolean hasPayment();

        int getIconPayment();

        String getAccountPayment();

        String getApaText(String key);

        /**
         * In the model shown, this is true while the user holds a different nonzero plan and
         * removeSubscriptionProduct has not yet been called.
         */
        boolean hasFinishPreviousSubscription(int idProduct);

        void removeSubscriptionProduct();

        /**
         * The other getters read the product without checking it, so this is checked first.
         */
        boolean hasProductUpsell();

        String getTitle();

        String getPrice();

        String getPayment();

        String getPeriodicity();

        String getTermsAndConditions();

        String getLegal();

        /**
         * Cancels the model's pending requests, so no callback arrives after the screen is gone.
         */
        void onDestroy();
    }
}
