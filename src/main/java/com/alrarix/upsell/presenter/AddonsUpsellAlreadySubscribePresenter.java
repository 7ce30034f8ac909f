/*
 * Drives the upsell screen for a user who already has a subscription. `init` fills the view from
 * the model, or shows a retry dialog whose two actions both finish the screen when the model has
 * no product. A purchase runs `clickBuyConfirm`, then an optional finish-previous-subscription
 * dialog, then `_clickBuyConfirm`, which shows loading, asks the model to confirm and picks a
 * success or failure dialog by whether the product is a service product. Product types 201 and 202
 * take their own paths for the title, the payment section and the activate action, apart from
 * every other type. The presenter holds no state of its own beyond the view and model it is given.
 */
package com.alrarix.upsell.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.upsell.contract.AddonsUpsellAlreadySubscribeContract;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.Currency;
import java.util.Locale;

public class AddonsUpsellAlreadySubscribePresenter implements AddonsUpsellAlreadySubscribeContract.Presenter{
    //region Private Properties
    private final AddonsUpsellAlreadySubscribeContract.View view;
    private final AddonsUpsellAlreadySubscribeContract.Model model;

    //endregion

    //region Constructors
    public AddonsUpsellAlreadySubscribePresenter(AddonsUpsellAlreadySubscribeContract.View view,
                                                 AddonsUpsellAlreadySubscribeContract.Model model) {
        this.view = view;
        this.model = model;
    }

    //endregion

    //region Private Methods
    private void _clickBuyConfirm(int idProduct) {
        view.showLoading();
        // Both callbacks hide loading before any dialog opens. For service products the dialog
        // strings are built from the product id, so id 7 gives
        // "plan_7_alert_suscription_success_title", "..._description" and "..._button".
        model.buyConfirm(apaResponse -> {
            view.hideLoadingImmediately();
            sendSuccssedAnalytic(idProduct);
            if (model.isServiceProduct(idProduct)) {
                String title = "plan_" + idProduct + "_alert_suscription_success_title";
                String message = "plan_" + idProduct + "_alert_suscription_success_description";
                String buttonText = "plan_" + idProduct + "_alert_suscription_success_button";
                // The message comes before the title in the argument order, and the third slot
                // gets an empty string. The flag is true here and false in the failure branch.
                view.showDialogSucessOrError(message, title, "", buttonText, true, idProduct);
            } else {
                view.showSubscriptionDialog();
            }
        }, error -> {
            view.hideLoadingImmediately();
            if (model.isServiceProduct(idProduct)) {
                String title = "plan_" + idProduct + "_alert_suscription_failed_title";
                String description = "plan_" + idProduct + "_alert_suscription_failed_description";
                String buttonText = "plan_" + idProduct + "_alert_suscription_failed_button";
                view.showDialogSucessOrError(description, title, "", buttonText, false, idProduct);
            } else {
                // Retry re-enters the public `clickBuyConfirm`, not `_clickBuyConfirm`. Purchase
                // analytics are therefore sent again and the previous-subscription check runs
                // again before the next attempt.
                view.showRetryDialog(() -> clickBuyConfirm(idProduct), view::hideLoadingImmediately);
            }
        });
    }

    @SuppressLint("SwitchIntDef")
    private void configTitle() {
        // Type 201 shows the provision title with the mobile icon and 202 shows the pincode title.
        // Any other type falls to the new title with the general icon.
        switch (model.getProductType()) {
            case 201:
                view.showProvisionTitle(model.getMobileIcon());
                break;
            case 202:
                view.showPincodeTitle();
                break;
            default:
                view.showNewTitle(model.getIcon());
                break;
        }
    }

    private void sendPurchaseAnalytics() {
        //region Context
        Context context = MyApplication.getAppContext();
        // The currency comes from a locale built from the stored country and the language mapped
        // to it. `Currency.getInstance` throws `IllegalArgumentException` when that locale's
        // country has no supported ISO 3166 code.
        String countryCode = Store.getCountryCode(context);
        String langCode = Store.getLangByCountry(countryCode);
        Locale locale = new Locale(langCode, countryCode);
        //endregion
        ProductUpsell productUpsell = model.getProductUpsell();
        Currency currency = Currency.getInstance(locale);
        double value = SubscriptionAnalytics.getValue(productUpsell);
        String paymentMethodName = SubscriptionAnalytics.getPaymentMethodName(model.getIdPayment());
        Bundle eventBundle = SubscriptionAnalytics.getEventAnalyticsBundle(productUpsell);

        Bundle bundle = new Bundle();
        BaseAnalytics.putString(bundle, "currency", currency.getCurrencyCode());
        BaseAnalytics.putDouble(bundle, "value", value);
        BaseAnalytics.putString(bundle, "payment_type", paymentMethodName);
        // The product's event bundle is copied into a new `Bundle` and becomes the single element
        // of the items array. It is sent next to currency, value and payment type as a purchase
        // event through the model.
        BaseAnalytics.putParcelableArray(bundle, "items", new Parcelable[]{new Bundle(eventBundle)});
        model.sendEvent(context, "purchase", bundle);
    }


    @SuppressLint("SwitchIntDef")
    private void setDataInfo() {
        int productType = model.getProductType();
        // Types 201 and 202 show a payment detail the model builds for that type. Other types show
        // the active payment's icon and account when the model has a payment, and the no-payment
        // state otherwise.
        switch (productType) {
            case 201:
            case 202:
                view.showPaymentDetail(productType, model.getPaymentDetail(productType));
                break;
            default:
                if (model.hasPayment()) {
                    view.showPaymentActive(productType, model.getIconPayment(), model.getAccountPayment());
                } else {
                    view.showNotPaymentActive();
                }
                break;
        }
    }
    //endregion

    //region Public Methods
    @Override
    public void clickActive(int type) {
        // Any type other than 201 or 202 shows the `msg_try_it_again` text as a toast and then
        // navigates back.
        if (type == 201) {
            view.redirectProvisionFragment();
        } else if (type == 202) {
            view.redirectRedeemPincodeFragment();
        } else {
            view.openToast(model.getApaText("msg_try_it_again"));
            view.goBackNavigation();
        }
    }

    @Override
    public void clickBuyConfirm(int idProduct) {
        // Analytics go out on every confirm, before any dialog. They are sent even if the user
        // then leaves the finish dialog or the purchase fails.
        sendPurchaseAnalytics();
        boolean hasPreviousPlan = model.hasFinishPreviousSubscription(idProduct);
        // When a previous subscription must end first, the purchase waits for the dialog callback.
        // That callback removes the subscription product in the model and only then buys.
        if (hasPreviousPlan) {
            view.showFinishDialog(result -> {
                model.removeSubscriptionProduct();
                _clickBuyConfirm(idProduct);
            });
        } else {
            _clickBuyConfirm(idProduct);
        }
    }

    private void sendSuccssedAnalytic(int idProduct) {
    }

    @Override
    public void clickChangePayment(int idProduct) {
        view.redirectPaymentFragment(model.getProductUpsell());
    }

    @Override
    public void clickSelectedPayment() {
        view.redirectPaymentFragment(model.getProductUpsell());
    }

    @Override
    public void init() {
        // The view is filled only when the model has a product. The order is title, title variant,
        // price, payment and periodicity, payment section, terms, then legal text.
        boolean hasProductUpsell = model.hasProductUpsell();
        if (hasProductUpsell) {
            this.view.setTitle(model.getTitle());
            this.configTitle();
            this.view.setDataInfo(model.getPrice(), model.getPayment(), model.getPeriodicity());
            this.setDataInfo();
            this.view.setTermsAndCondition(model.getTermsAndConditions());
            this.view.setLegal(model.getLegal());
        } else {
            view.showRetryDialog(view::finish, view::finish);
        }
    }


    @Override
    public void onDestroy() {
        this.model.onDestroy();
    }
    //endregion
}
