/*
 * Splits the line-adding screens into three parts. A presenter handles button events; a view
 * handles loading, errors, the SMS step and navigation; a model handles validation, analytics,
 * texts and requests. The model keeps the number through setNumber and getNumber, so
 * requestConfirmCode can send it again with the code, and each request answers through a callback
 * interface of PaymentMobileRepository.
 */
package com.alrarix.register_number.contract;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.upsell.model.vo.ProductUpsell;

/** Adding a carrier payment method: a phone number, then the code sent to it by SMS. */
public interface AbstractActivationNumberMVP {

    interface Presenter {
        void initPresenter();

        void setupView();

        void onNextClick();

        void onResendClick();

        void onFinishClick();

        void onCancelClick();
    }

    interface View {
        void updateClaroIcon();

        void showLoading();

        void hideLoadingImmediately();

        void showErrorAlert();

        void hideKeyboard();

        /** The input's text: the number, then the code once showSMSView ran. */
        String getNumber();

        void showToolTipError(String message);

        void startSmsReceiver();

        /**
         * The three labels arrive as text, so the view shows whatever wording the presenter hands
         * it.
         */
        void showSMSView(String codeLabel, String resendLabel, String validateLabel);

        void updateInputType();

        void goBackNavigation();
    }

    interface Model {
        ProductUpsell getProductUpsell();

        boolean isClaro();

        void sendEvent(Context context, String name, Bundle bundle);

        String getApaText(String key);

        boolean isValidNumber(String number);

        String getNumber();

        void setNumber(String number);

        void requestSMSCode(String number, PaymentMobileRepository.RequestSMSCodeCallback callback);

        void requestConfirmCode(String number, String code, PaymentMobileRepository.AddMobilePaymentMethodCallback callback);

        void clearCacheSubscription();

        void requestGetSubscription(PaymentMobileRepository.GetSubscriptionCallback callback);
    }
}
