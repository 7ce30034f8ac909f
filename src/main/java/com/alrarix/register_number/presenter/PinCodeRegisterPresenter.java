/*
 * Redeems a pin code. It checks that the input is non-empty, registers the code through the model
 * and maps the outcome to view actions. Specific RedeemPrepaidCardException codes map either to
 * tooltips or to a request to add a mobile payment method. Once a payment result arrives,
 * onResultAddPayment either treats a PROVISION action as an existing subscription or redeems again
 * through redeemPincodeWithPaymentMethod, which has a simpler error mapping.
 * savePinCodeFlagSubscriptionDialog receives 4 on direct success, 3 on success after adding
 * payment and 2 when a subscription already exists; all three paths then show the same success
 * view.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.models.PaymentVO;
import com.alrarix.models.exceptions.RedeemPrepaidCardException;
import com.alrarix.models.exceptions.SubsAlreadyExistsException;
import com.alrarix.pincode.contract.PinCodeContract;
import com.alrarix.register_number.contract.PinCodeRegisterMVP;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class PinCodeRegisterPresenter implements PinCodeRegisterMVP.Presenter, PinCodeContract.RegisterPinCodeCallback {

    private PinCodeRegisterMVP.View view;
    private PinCodeRegisterMVP.Model model;

    public PinCodeRegisterPresenter(PinCodeRegisterMVP.View view, PinCodeRegisterMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    public boolean isValidPinCode(String pinCode) {
        // Only emptiness is checked here; a wrong length is reported through the
        // INVALID_PINCODE_LENGTH code in onError.
        return !pinCode.isEmpty();
    }

    //region helpers
    private void showDialogPincodeAlreadySubscription() {
        // Flag 2 marks the already-subscribed case before the shared success view is shown.
        model.savePinCodeFlagSubscriptionDialog(2);
        view.showPinCodeAppliedSuccessful();
    }
    //endregion

    //region implements presenter
    @Override
    public String getTitle() {
        return model.getApaText("label_title_pincode");
    }

    @Override
    public void init() {
        // The input length is fixed at 8 when the presenter initialises.
        view.setCodeLength(8);
    }

    @Override
    public void onValidateClick() {
        String pinCode = view.getPinCode();
        if (isValidPinCode(pinCode)) {
            view.showLoading();
            model.registerPinCode(pinCode, this);
        } else {
            view.showToolTipError(model.getApaText("required_field"));
        }
    }

    @Override
    public void onRegisterSuccess(Boolean result) {
        view.hideLoadingImmediately();
        if (result) {
            // Only this direct path sends the pin-code analytics event and stores flag 4.
            model.sendEventPincode();
            model.savePinCodeFlagSubscriptionDialog(4);
            view.showPinCodeAppliedSuccessful();
        } else {
            view.showPincodeRetry();
        }
    }

    @Override
    public void onError(Throwable t) {
        view.hideLoadingImmediately();
        if (t instanceof RedeemPrepaidCardException) {
            String code = ((RedeemPrepaidCardException) t).getCode();
            // A code not listed below only hides loading and shows nothing.
            switch (code) {
                case "ALREADY_HAS_A_SUBSCRIPTION":
                    showDialogPincodeAlreadySubscription();
                    break;
                case "PAYMENT_DOES_NOT_EXISTS":
                case "MOBILE_PAYMENT_DOES_NOT_EXISTS":
                    // A missing payment method asks the view to add a MOBILE payment, using the
                    // pin-code title.
                    view.addPaymentMethod(new PaymentVO("MOBILE"), model.getApaText("label_title_pincode"));
                    break;
                case "CARD_IS_NOT_AVAILABLE":
                case "CARD_IS_NOT_ACTIVE":
                    view.showToolTipError(model.getApaText("message_pincode_used"));
                    break;
                case "INVALID_PINCODE_LENGTH":
                    view.showToolTipError(model.getApaText("message_pincode_length"));
                    break;
                case "CARD_NOT_FOUND":
                    view.showToolTipError(model.getApaText("message_pincode_not_found"));
                    break;
                case "PROMOTION_LOT_EXPIRED":
                    view.showToolTipError(model.getApaText("message_pincode_expired"));
                    break;
            }
        } else if (t instanceof SubsAlreadyExistsException) {
            // Treated the same as the ALREADY_HAS_A_SUBSCRIPTION code.
            showDialogPincodeAlreadySubscription();
        } else {
            view.showErrorAlert();
        }
    }

    @Override
    public void onCancelClick() {
        view.customBackPressed();
    }

    @Override
    public boolean showArtistTop() {
        return model.showArtistTop();
    }
    //endregion

    //region with payment entity

    //redeem pin code when it has a payment method
    @Override
    public void redeemPincodeWithPaymentMethod() {
        view.showLoading();
        // A separate callback is used so that errors here get the reduced mapping below rather
        // than onError's. The pin code is read from the view again.
        model.registerPinCode(view.getPinCode(), new PinCodeContract.RegisterPinCodeCallback() {
            @Override
            public void onRegisterSuccess(Boolean result) {
                view.hideLoadingImmediately();
                if (result) {
                    // Flag 3 marks a redemption that succeeded after a payment method was added.
                    model.savePinCodeFlagSubscriptionDialog(3);
                    view.showPinCodeAppliedSuccessful();
                } else {
                    view.showPincodeRetry();
                }
            }

            @Override
            public void onError(Throwable t) {
                view.hideLoadingImmediately();
                if (t instanceof SubsAlreadyExistsException) {
                    showDialogPincodeAlreadySubscription();
                } else {
                    // Every other error, including RedeemPrepaidCardException, leads to the retry
                    // view.
                    view.showPincodeRetry();
                }
            }
        });
    }

    @Override
    public void onResultAddPayment(PaymentVO response) {
        //add payment method
        if (response.isActionNeeded()) {
            // Only the action type PROVISION skips redemption. Example: actionNeeded true with
            // type PROVISION shows the already-subscribed dialog, while any other type, or no
            // action needed, redeems the pin.
            if ("PROVISION".equals(response.getActionType())) {
                showDialogPincodeAlreadySubscription();
            } else {
                //redeem pin code
                redeemPincodeWithPaymentMethod();
            }
        } else {
            redeemPincodeWithPaymentMethod();
        }
    }

    @Override
    public boolean hasDataComplete() {
        // The user is loaded from shared preferences on each call, and all four fields must be
        // non-empty for true.
        User user = User.loadSharedPreference(MyApplication.getAppContext());
        return Util.isNotEmpty(user.getName()) &&
                Util.isNotEmpty(user.getEmail()) &&
                Util.isNotEmpty(user.getSex()) &&
                Util.isNotEmpty(user.getBorndate());
    }
    //endregion
}
