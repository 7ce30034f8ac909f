/*
 * Splits the flow into three roles. The presenter reacts to plan choice, number and code entry,
 * and the buttons. The view exposes three UpsellInput fields, for the plan picker, the phone and
 * the code, and fills in texts, bullets and dialogs. The model supplies texts, digit limits and
 * the selected plan, and does the network work. fetchListPlans and fetchUserPaymentOptions return
 * their results through callbacks that the setters store in the model, and fetchSMS and fetchCode
 * drive the SMS check.
 */
package com.alrarix.upsell.contract;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.model.vo.PlanPicker;
import com.alrarix.upsell.view.UpsellInput;

import java.util.List;

/** The plan picker: a plan, then the phone line that pays for it, checked by a code sent in an SMS. */
public interface UpsellContract {

    interface Presenter {
        void clickBtnActive();

        void selectedPlan(@NonNull PlanPicker planPicker);

        void setValues();

        /**
         * Takes the phone number together with the code, since the model's fetchCode needs both to
         * check the purchase.
         */
        void validateCode(String phone, String code);

        void clickSeeMore();

        /**
         * phone may be empty but never null; the model supplies both the empty-field and the
         * wrong-length error texts.
         */
        void validateNumber(@NonNull String phone);

        void clickInputPlan();
    }

    interface View {
        void showSimpleAlert(String message);

        void enableButton(boolean enable);

        UpsellInput getPickerInput();

        UpsellInput getPhoneInput();

        UpsellInput getCodeInput();

        void redirectProduct(PlanPicker plan);

        /**
         * purchased tells the next screen whether the purchase went through.
         */
        void redirectPromo(boolean purchased);

        void setSelectedPickerPlan(boolean selected);

        void setValuesPickerPlan(String name);

        void setButtonText(String text);

        void setInfoText(String text);

        void showInfoText(boolean show);

        void showLoading();

        void hideLoadingImmediately();

        void setBullets(List<String> bullets);

        void showPaymentMethod(boolean show);

        void showLogo(int logo);

        void setPhoneLabel(String phone);

        /**
         * Meant to take the model's getMaxDigits value, which bounds the phone field.
         */
        void setMaxLength(int maxLength);

        void showMoreInfo(boolean show);

        void setValueCode(String code);

        void setSelectedCode(boolean selected);

        void showDialogSeeMore(String text);

        void setValuePhone(String phone);

        void setSelectedMobile(boolean selected);

        /**
         * Empties the code field, so a wrong code can be typed again.
         */
        void clearCode();

        void showDialogSMS();

        void showRetryDialog(Runnable retry, Runnable cancel);

        void backNavigation();

        /**
         * Shows the plans to pick from; the choice returns through selectedPlan.
         */
        void showPopup(List<PlanPicker> plans);
    }

    interface Model {
        String getTextEmptyField();

        String getTextErrorLength();

        int getMinDigits();

        /**
         * Together with getMinDigits, this gives the allowed length range of a phone number;
         * getTextErrorLength supplies the message for a number outside it.
         */
        int getMaxDigits();

        boolean hasPaymentMethod();

        PlanPicker getPlanSelected();

        void setPlanSelected(PlanPicker plan);

        String getErrorNoSelection();

        String getButtonTextBundle();

        String getButtonTextActivate();

        boolean hasToShowInfo(PlanPicker plan);

        String getTextInfo(PlanPicker plan);

        void fetchListPlans(GenericCallback<ProductsReq> success, ErrorCallback error);

        /**
         * The answer is stored with setPaymentOptions; hasPaymentMethod presumably depends on it,
         * so the fetch comes first.
         */
        void fetchUserPaymentOptions(GenericCallback<PaymentOptionsReq> success, ErrorCallback error);

        void setPaymentOptions(PaymentOptionsReq paymentOptions);

        void setProductRequest(ProductsReq productsReq);

        List<String> getListBullets();

        int getImageByStore();

        String getPhoneNumber();

        List<PlanPicker> getListPlans();

        boolean hasPreSelectedPicker(List<PlanPicker> plans);

        /**
         * Callers check hasPreSelectedPicker on the same list before asking for it.
         */
        PlanPicker getPreSelectedPicker(List<PlanPicker> plans);

        /** Answers whether the code completed the purchase. */
        void fetchCode(String phone, String code, GenericCallback<Boolean> success, ErrorCallback error);

        String getTextInvalidCode();

        String getTextSeeMore();

        /**
         * success receives whether the SMS was sent; the code from it then goes to fetchCode.
         */
        void fetchSMS(String phone, GenericCallback<Boolean> success, ErrorCallback error);

        String getTextInvalidPhone();
    }
}
