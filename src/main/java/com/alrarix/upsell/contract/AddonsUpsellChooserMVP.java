/*
 * Splits the chooser into three roles. The presenter reacts to card selection, cancellation,
 * payment and link input. The view shows products per tab, dialogs, alerts and redirects to
 * profile, payment or a URL. The model loads the product list, asks for plan cancellation and
 * reports profile and subscription facts. Loading and cancellation answer later through
 * GenericCallback and ErrorCallback.
 */
package com.alrarix.upsell.contract;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.model.vo.ProductUpsell;

import java.util.ArrayList;
import java.util.function.Consumer;

/** The chooser of plans and add-ons: product cards on tabs, where a subscribed one can be cancelled. */
public interface AddonsUpsellChooserMVP {

    interface Presenter {
        void continueAfterGrantAddressPermission();

        String getApaText(String key);

        boolean hasPayment();

        /**
         * Receives the new payment together with the product list it applies to.
         */
        void onAddPayment(PaymentVO paymentVO, ArrayList<ProductUpsell> products);

        void onDestroy();

        void init(int productIdFromDeeplink);

        /**
         * The product and date are what showCancelPlanDialog displays; the actual request follows
         * in onConfirmCancelSubscription.
         */
        void onCancelPlan(@NonNull ProductUpsell productSelected, String date);

        void onConfirmCancelSubscription(ProductUpsell productSelected);

        void onError();

        void onItunesPayment();

        void onMoreInfoClick(@NonNull ProductUpsell productSelected);

        void onSelectedCardPlan(@NonNull ProductUpsell productSelected);

        void sendScreenName();

        /**
         * Returns a list rather than filtering in place, so callers use the result.
         */
        ArrayList<ProductUpsell> filterList(ArrayList<ProductUpsell> listResult);
    }

    interface View {
        void showProducts(ArrayList<ProductUpsell> products, int tab);

        /** The tab that holds the product of a link, or the first. */
        int validateDeeplink(int productId);

        void handleIfComesFromFamiliarPlan();

        void showLoading();

        void hideLoadingImmediately();

        void showRetryDialog(Runnable retry, Runnable cancel);

        void finish();

        void goBackNavigation();

        int getCurrentTab();

        void initializePager(int tab);

        void showCancelPlanDialog(ProductUpsell product, String date);

        /**
         * type selects which alert is shown; onAccept runs only when the user accepts.
         */
        void showAlertDialog(int type, Runnable onAccept);

        void showSimpleAlert(String message);

        /**
         * This overload also hands the dismissed dialog to onDismiss, for follow-up work after the
         * alert closes.
         */
        void showSimpleAlert(String message, Consumer<DialogInterface> onDismiss);

        void showDialogItunes();

        void showCompareView(ProductUpsell product);

        void openToast(String message);

        void redirectProfileFragment(ProductUpsell product);

        void redirectPaymentFragment(ProductUpsell product);

        void openURL(String url);

        void onAddPayment(PaymentVO paymentVO);
    }

    interface Model {
        /**
         * success receives the whole product list at once; error receives the failure.
         */
        void getListProducts(GenericCallback<ArrayList<ProductUpsell>> success, ErrorCallback error);

        String getApaText(String key);

        boolean hasPaymentGroup();

        /**
         * The model's flag is mutable, so the presenter can update it after a payment is added.
         */
        void setHasPaymentGroup(boolean hasPaymentGroup);

        /**
         * Drops outstanding requests, so their callbacks do not reach a destroyed screen.
         */
        void cancelPendingRequests();

        /**
         * Note the argument order: callbacks first, then the product to cancel.
         */
        void requestPlanCancellation(GenericCallback<Boolean> success, ErrorCallback error, ProductUpsell product);

        boolean getSubscriptionFromSP();

        void sendEventPlan(int productId, String price);

        boolean isUserCompleteData();

        void sendScreenName();
    }
}
