/*
 * Runs a plan purchase form: it loads plans and the user's payment options, checks a phone number
 * and an SMS code, decides when the submit button is enabled, and routes the submit by plan type.
 * The model holds the shared state (selected plan, payment options, product request). The view
 * holds the picker, phone and code inputs, whose validity isValidSubmit combines. setValues must
 * finish before the form is usable, because its success path stores the fetched data in the model
 * and may preselect a plan through selectedPlan.
 */
package com.alrarix.upsell.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alrarix.upsell.contract.UpsellContract;
import com.alrarix.upsell.model.vo.PlanPicker;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpsellPresenter implements UpsellContract.Presenter {
    private UpsellContract.View view;
    private UpsellContract.Model model;

    public UpsellPresenter(@NonNull UpsellContract.View view, @NonNull UpsellContract.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Only the two InputError error codes raise an alert; NOT_ERROR or any other value shows
     * nothing.
     */
    private void showErrorMessage(int type) {
        switch (type) {
            case InputError.ERROR_EMPTY:
                view.showSimpleAlert(model.getTextEmptyField());
                break;
            case InputError.ERROR_LENGTH:
                view.showSimpleAlert(model.getTextErrorLength());
                break;
        }
    }

    private void validateEnableButton() {
        view.enableButton(isValidSubmit());
    }

    @VisibleForTesting
    public boolean hasValidPhoneNumber(String phone) {
        return getErrorMsgNumber(phone) == InputError.NOT_ERROR;
    }

    @VisibleForTesting
    public int getErrorMsgNumber(String phone) {
        int minDigits = model.getMinDigits();
        int maxDigits = model.getMaxDigits();
        if (Util.isEmpty(phone)) {
            return InputError.ERROR_EMPTY;
        }
        if (phone.length() < minDigits || phone.length() > maxDigits) {
            return InputError.ERROR_LENGTH;
        }
        return InputError.NOT_ERROR;
    }

    @VisibleForTesting
    public boolean isValidSubmit() {
        boolean hasRegisteredPaymentMethod = model.hasPaymentMethod();
        boolean isValidPicker = view.getPickerInput() != null && view.getPickerInput().isValid();
        boolean isValidPhoneNumber = view.getPhoneInput() != null && view.getPhoneInput().isValid();
        boolean isValidCode = view.getCodeInput() != null && view.getCodeInput().isValid();

        return hasRegisteredPaymentMethod ?
                isValidPicker :
                isValidPicker && isValidPhoneNumber && isValidCode;
    }

    @Override
    public void clickBtnActive() {
        // Types 0, 1 and 2 alert, open the product or open the promo. Any other type does nothing.
        if (isValidSubmit()) {
            PlanPicker currentPlan = model.getPlanSelected();
            if (currentPlan != null) {
                switch (currentPlan.getType()) {
                    case 0:
                        view.showSimpleAlert(model.getErrorNoSelection());
                        break;
                    case 1:
                        view.redirectProduct(currentPlan);
                        break;
                    case 2:
                        view.redirectPromo(false);
                        break;
                }
            } else {
                // With no plan stored in the model, the picker is cleared and unmarked instead.
                view.setSelectedPickerPlan(false);
                view.setValuesPickerPlan("");
            }
        } else {
            // An invalid form only refreshes the button's enabled state; no alert is shown.
            validateEnableButton();
        }
    }

    @Override
    public void selectedPlan(@NonNull PlanPicker planPicker) {
        model.setPlanSelected(planPicker);
        // The default branch sits mid-switch, but Java still checks cases 2 and 1 first. Type 1
        // gives the activate text with a marked picker, type 2 the bundle text with a marked
        // picker, and every other type the activate text with an unmarked picker.
        switch (planPicker.getType()){
            case 2:
                view.setButtonText(model.getButtonTextBundle());
                view.setSelectedPickerPlan(true);
                break;
            default:
                view.setButtonText(model.getButtonTextActivate());
                view.setSelectedPickerPlan(false);
                break;
            case 1:
                view.setButtonText(model.getButtonTextActivate());
                view.setSelectedPickerPlan(true);
                break;
        }
        view.setValuesPickerPlan(planPicker.getName());
        boolean hasInfo = model.hasToShowInfo(planPicker);
        // Info text is replaced only when it will be shown; when hidden, the previous text stays
        // in the view.
        if(hasInfo){
            view.setInfoText(model.getTextInfo(planPicker));
        }
        view.showInfoText(hasInfo);
        validateEnableButton();
    }

    @Override
    public void setValues() {
        view.showLoading();
        // Plans are fetched first and payment options only after they arrive, so both results are
        // in scope when stored. A failure at either stage shows the same retry dialog.
        model.fetchListPlans(productsReq -> model.fetchUserPaymentOptions(paymentOptionsReq -> {
            // Both results are stored before any view update, because hasPaymentMethod,
            // getListPlans and the later button check read from the model.
            this.model.setPaymentOptions(paymentOptionsReq);
            this.model.setProductRequest(productsReq);
            view.setBullets(this.model.getListBullets());
            view.showPaymentMethod(this.model.hasPaymentMethod());
            view.showLogo(this.model.getImageByStore());

            if (this.model.hasPaymentMethod()) {
                view.setPhoneLabel(this.model.getPhoneNumber());
            }
            view.setMaxLength(this.model.getMaxDigits());
            view.showMoreInfo(!Util.isEmpty(productsReq.getPromotionSeeMoreInfo()));

            if(model.hasPreSelectedPicker(model.getListPlans())){
                // Reuses the user-selection path, so a preselected plan also sets the button text,
                // the info text and the enabled state.
                selectedPlan(model.getPreSelectedPicker(model.getListPlans()));
            }

            view.hideLoadingImmediately();
        }, error -> {
            showRetryDialog();
        }), error -> {
            showRetryDialog();
        });
    }

    @Override
    public void validateCode(String phone, String code) {
        // The phone is validated before the code, so a bad phone reports its own error even when
        // the code is empty.
        if (hasValidPhoneNumber(phone)) {
            if (!Util.isEmpty(code)) {
                view.showLoading();
                model.fetchCode(phone, code, validPurchase -> {
                    view.hideLoadingImmediately();
                    // A false result keeps the typed code and marks the code input as set, then
                    // re-evaluates the button. Only a failed request shows the invalid-code alert.
                    if (validPurchase) {
                        view.redirectPromo(true);
                    } else {
                        view.setValueCode(code);
                        view.setSelectedCode(true);
                        validateEnableButton();
                    }
                }, error -> {
                    view.hideLoadingImmediately();
                    view.showSimpleAlert(model.getTextInvalidCode());
                });
            } else {
                view.showSimpleAlert(model.getTextEmptyField());
            }
        } else {
            showErrorMessage(getErrorMsgNumber(phone));
        }
    }

    @Override
    public void clickSeeMore() {
        view.showDialogSeeMore(model.getTextSeeMore());
    }

    @Override
    public void validateNumber(@NonNull String phone) {
        if (hasValidPhoneNumber(phone)) {
            view.showLoading();
            model.fetchSMS(phone, isValid -> {
                view.hideLoadingImmediately();
                // On a successful SMS request the phone is recorded and the code input is cleared,
                // so a code typed for an earlier number must be entered again in the SMS dialog.
                view.setValuePhone(phone);
                view.setSelectedMobile(true);
                view.clearCode();
                view.showDialogSMS();
                validateEnableButton();
            }, error -> {
                view.hideLoadingImmediately();
                view.showSimpleAlert(model.getTextInvalidPhone());
            });
        } else {
            showErrorMessage(getErrorMsgNumber(phone));
        }
    }

    @VisibleForTesting
    public void showRetryDialog() {
        // Retry re-runs the whole setValues load; the other choice navigates back.
        view.showRetryDialog(this::setValues, view::backNavigation);
    }

    @Override
    public void clickInputPlan() {
        // The keyboard is hidden using the phone input before the plan list pops up.
        Util.hideKeyboard(view.getPhoneInput());
        view.showPopup(model.getListPlans());
    }

    /**
     * Source-only int constants for getErrorMsgNumber results. NOT_ERROR is -1 so it stays apart
     * from the error codes 0 and 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputError {
        int ERROR_EMPTY = 0;
        int ERROR_LENGTH = 1;
        int NOT_ERROR = -1;
    }
}
