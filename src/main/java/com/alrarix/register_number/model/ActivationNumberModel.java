package com.alrarix.register_number.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.contract.MobileActivationNumberMVP;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.register_number.contract.TelephoneActivationNumberMVP;
import com.alrarix.upsell.model.UpsellBaseModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.Store;

import java.util.Map;

/** The requests of the payment-method screens: the SMS code, the mobile line, the landline's token and the subscription after them. */
public class ActivationNumberModel extends UpsellBaseModel implements MobileActivationNumberMVP.Model, TelephoneActivationNumberMVP.Model {

    /** A title in the arguments replaces the screen's own. */
    public static final String TITLE = "title";

    private final Bundle args;
    private String number;

    /** The arguments hold the product (or none) under ProductUpsell.ID and the method under "PAYMENT_VO". */
    public ActivationNumberModel(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public ProductUpsell getProductUpsell() {
        return args.getParcelable(ProductUpsell.ID);
    }

    /** The store's carrier: one in Mexico, the other elsewhere. */
    @Override
    public boolean isClaro() {
        return !Store.isMexico(context);
    }

    @Override
    public void sendEvent(Context context, String name, Bundle bundle) {
        FirebaseEngagement.sendEvent(context, name, bundle);
    }

    /** A number of the store's country: its calling code and 8 to 11 digits, starting with the configured prefix. */
    @Override
    public boolean isValidNumber(String number) {
        return number.matches(Store.getCountryCodeNum(Store.getCountryCode(context)) + "\\d{8,11}") && Store.numberStartWithCorrectPrefix(number);
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public void requestSMSCode(String number, PaymentMobileRepository.RequestSMSCodeCallback callback) {
        request("upsell/sms/", Map.of("phone", number), response -> response.optBoolean("sent"),
                callback::onRequestSMSCodeSuccess, callback::onRequestSMSCodeFailure);
    }

    @Override
    public void requestConfirmCode(String number, String code, PaymentMobileRepository.AddMobilePaymentMethodCallback callback) {
        request(new PaymentsMobileFinishTask(context, number, code), callback::onAddMobilePaymentMethodSuccess, callback::onAddMobilePaymentMethodFailure);
    }

    @Override
    public void clearCacheSubscription() {
        MySubscriptionController.clearSubscriptionCache(context);
    }

    /** The plan as the server has it now, saved for the player. */
    @Override
    @SuppressWarnings("unchecked")
    public void requestGetSubscription(PaymentMobileRepository.GetSubscriptionCallback callback) {
        JwtAuthorizationRequestTask<SubscriptionWrapper> task = (JwtAuthorizationRequestTask<SubscriptionWrapper>) MySubscriptionController.getTask(context);
        task.setOnRequestSuccess(wrapper -> {
            wrapper.getMySubscription().saveSharedPreference(context);
            callback.onGetSubscriptionSuccess(wrapper.getMySubscription());
        });
        task.setOnRequestFailed(callback::onGetSubscriptionFailure);
        new JwtAuthorizationRequestManager(RequestMusicManager.getInstance()).addRequest(task);
    }

    @Override
    public boolean hasTitleBundle() {
        return args.containsKey(TITLE);
    }

    @Override
    public String getTitleBundle() {
        return args.getString(TITLE);
    }

    @Override
    public PaymentVO getPaymentVO() {
        return args.getParcelable("PAYMENT_VO");
    }

    /** The carrier's page where the user confirms the landline; it hands back a token. */
    public String getLandlineUrl() {
        return RequestMusicManager.getApiEndPoint() + "upsell/landline/";
    }

    /** The landline, confirmed by the carrier's token, becomes the payment method; the answer is its sign. */
    @Override
    public void requestAddPaymentMethod(String token, PaymentMobileRepository.AddTelmexPaymentMethodCallback callback) {
        request("upsell/payment/landline/", Map.of("token", token), response -> response.getString("sign"),
                callback::onSuccessPaymentMethodAdded, callback::onFailPaymentMethodAdded);
    }
}
