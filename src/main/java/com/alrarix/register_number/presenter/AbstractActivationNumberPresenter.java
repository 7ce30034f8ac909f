/*
 * Base presenter for a phone-number activation flow. onNextClick checks the typed number, stores
 * it in the model and requests an SMS code. A true reply switches the view to code entry.
 * onFinishClick then sends the stored number with the view's current input as a confirm request,
 * passing itself as the callback. Subclasses receive the same view and model, and supply the
 * add-payment success handling and view setup. Each click also logs an "add_payment_info" event
 * tagged with its step, but only when the model has an upsell product.
 */
package com.alrarix.register_number.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.models.exceptions.InvalidCodeException;
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.models.exceptions.UserNotActiveException;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.Currency;
import java.util.Locale;

abstract public class AbstractActivationNumberPresenter implements
        AbstractActivationNumberMVP.Presenter,
        PaymentMobileRepository.AddMobilePaymentMethodCallback,
        PaymentMobileRepository.RequestSMSCodeCallback {

    /**
     * Subclasses keep their own narrower-typed references to these same objects; these base
     * references serve the shared flow.
     */
    protected AbstractActivationNumberMVP.View view;
    protected AbstractActivationNumberMVP.Model model;

    public AbstractActivationNumberPresenter(AbstractActivationNumberMVP.View view,
                                             AbstractActivationNumberMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    // region analytics

    private void sendEvent(String action) {
        // Without an upsell product no event is sent at all, so the step tracking depends on the
        // model holding a product.
        ProductUpsell productUpsell = model.getProductUpsell();
        if (productUpsell != null) {
            Context context = MyApplication.getAppContext();
            String countryCode = Store.getCountryCode(context);
            String languageCode = Store.getLangByCountry(countryCode);
            // The currency comes from a locale built from the stored country and the language
            // mapped to it; Currency.getInstance throws IllegalArgumentException if that locale's
            // country has no supported currency.
            Currency currency = Currency.getInstance(new Locale(languageCode, countryCode));

            Bundle bundle = new Bundle();
            BaseAnalytics.putString(bundle, "currency", currency.getCurrencyCode());
            BaseAnalytics.putDouble(bundle, "value", SubscriptionAnalytics.getValue(productUpsell));
            // The payment type is "claro" when the model reports Claro and "telcel" in every other
            // case.
            BaseAnalytics.putString(bundle, "payment_type", model.isClaro() ? "claro" : "telcel");
            BaseAnalytics.putString(bundle, "step", action);
            Bundle purchaseBundle = SubscriptionAnalytics.getEventAnalyticsBundle(productUpsell);
            // The purchase bundle is wrapped in a new Bundle copy and sent as a one-element
            // "items" array.
            BaseAnalytics.putParcelableArray(bundle, "items", new Parcelable[]{new Bundle(purchaseBundle)});
            model.sendEvent(context, "add_payment_info", bundle);
        }
    }

    // endregion

    @Override
    public void initPresenter() {
        // Only the Claro case changes the icon; otherwise the view keeps its default.
        if (model.isClaro()) {
            view.updateClaroIcon();
        }
    }

    @Override
    public void onAddMobilePaymentMethodFailure(Throwable t) {
        // Loading is hidden before the alert so the two are not on screen together.
        view.hideLoadingImmediately();
        view.showErrorAlert();
    }

    @Override
    public void onFinishClick() {
        sendEvent("register");
        view.showLoading();
        view.hideKeyboard();
        // The number stored by onNextClick is sent together with the view's current input, so
        // onNextClick must have succeeded first.
        model.requestConfirmCode(model.getNumber(), view.getNumber(), this);
    }

    @Override
    public void onNextClick() {
        sendEvent("number");
        String phoneNumber = view.getNumber();
        view.hideKeyboard();
        // An empty input only shows the required-field tooltip, and no request is sent.
        if(phoneNumber.isEmpty()) {
            view.showToolTipError(model.getApaText("required_field"));
        } else {
            if(model.isValidNumber(phoneNumber)) {
                view.showLoading();
                // Storing the number here lets onResendClick and onFinishClick reuse it without
                // reading the input again.
                model.setNumber(phoneNumber);
                // The SMS receiver is started before the code request is sent.
                view.startSmsReceiver();
                model.requestSMSCode(phoneNumber, this);
            } else {
                view.showToolTipError(model.getApaText("enter_valid_number"));
            }
        }
    }

    @Override
    public void onRequestSMSCodeFailure(Throwable t) {
        view.hideLoadingImmediately();
        // Falls back to the resend-error text for any throwable not matched below; the instanceof
        // checks run in order, and the first match wins.
        String messageTooltip = model.getApaText("ERROR_RESENT_CODE");
        if (t instanceof InvalidCodeException) {
            messageTooltip = model.getApaText("INCORRECT_CODE");
        } else if (t instanceof UserNotActiveException) {
            messageTooltip = model.getApaText("ERROR_INEXISTENT_PHONE_NUMBER");
        } else if (t instanceof InvalidLoginMaxAttemptsReached) {
            messageTooltip = model.getApaText("INVALID_LOGIN_MAX_ATTEMPTS_REACHED");
        } else if (t instanceof UserCouldNotBeCreatedException) {
            messageTooltip = model.getApaText("ERROR_SENDING_SMS");
        }
        view.showToolTipError(messageTooltip);
    }

    @Override
    public void onRequestSMSCodeSuccess(Boolean result) {
        view.hideLoadingImmediately();
        // A false result only hides loading, so the view stays on number entry.
        if (result) {
            String codeLabel = model.getApaText("activation_code_label");
            String resendCodeLabel = model.getApaText("Resend_code");
            String validateLabel = model.getApaText("finalizar");
            view.showSMSView(codeLabel, resendCodeLabel, validateLabel);
            view.updateInputType();
        }
    }

    @Override
    public void onResendClick() {
        sendEvent("resend");
        view.showLoading();
        // Resending reuses the stored number and skips the validity check.
        model.requestSMSCode(model.getNumber(), this);
    }

    @Override
    public void onCancelClick() {
        view.goBackNavigation();
    }
}
