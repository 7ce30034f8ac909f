/*
 * Splits pin-code redemption into three parts. A presenter answers the validate and cancel buttons
 * and the return from adding a payment method. A view gives the entered code and sets its length,
 * and shows loading, errors and success. A model registers the code through PinCodeContract's
 * callback and stores the subscription-dialog flag. Both presenter and model expose showArtistTop.
 */
package com.alrarix.register_number.contract;

import com.alrarix.models.PaymentVO;
import com.alrarix.pincode.contract.PinCodeContract;

/** Redeeming a pin code or prepaid card. */
public interface PinCodeRegisterMVP {

    interface Presenter {
        String getTitle();

        void init();

        void onValidateClick();

        void onCancelClick();

        boolean showArtistTop();

        void redeemPincodeWithPaymentMethod();

        void onResultAddPayment(PaymentVO response);

        boolean hasDataComplete();
    }

    interface View {
        void setCodeLength(int length);

        String getPinCode();

        void showLoading();

        void hideLoadingImmediately();

        void showToolTipError(String message);

        void showPinCodeAppliedSuccessful();

        void addPaymentMethod(PaymentVO paymentVO, String title);

        void showErrorAlert();

        void customBackPressed();

        void showPincodeRetry();
    }

    interface Model {
        String getApaText(String key);

        void registerPinCode(String pinCode, PinCodeContract.RegisterPinCodeCallback callback);

        void savePinCodeFlagSubscriptionDialog(int flag);

        void sendEventPincode();

        boolean showArtistTop();
    }
}
