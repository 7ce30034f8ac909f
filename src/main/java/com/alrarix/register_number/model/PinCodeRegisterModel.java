package com.alrarix.register_number.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.managers.request.tasks.UpsellTask;
import com.alrarix.models.exceptions.RedeemPrepaidCardException;
import com.alrarix.pincode.contract.PinCodeContract;
import com.alrarix.register_number.contract.PinCodeRegisterMVP;
import com.alrarix.upsell.model.UpsellBaseModel;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.User;

import org.json.JSONObject;

import java.util.Map;

/** The redemption of pin codes and prepaid cards by the billing service. */
public class PinCodeRegisterModel extends UpsellBaseModel implements PinCodeRegisterMVP.Model {

    public PinCodeRegisterModel(Context context) {
        super(context);
    }

    /** Answers whether the code was redeemed; a refusal is a RedeemPrepaidCardException with the server's reason. */
    @Override
    public void registerPinCode(String pinCode, PinCodeContract.RegisterPinCodeCallback callback) {
        request(new UpsellTask<Boolean>(context, "upsell/pincode/", new JSONObject(Map.of("pin", pinCode)), response -> response.optBoolean("redeemed")) {
            @Override
            public Throwable processError(int code, String response) {
                String reason = errorCode(response);
                return code == 401 || reason == null ? super.processError(code, response) : new RedeemPrepaidCardException(reason);
            }
        }, callback::onRegisterSuccess, callback::onError);
    }

    /** The notice home owes about the plan a code gave: 2 the user had one, 3 redeemed with a new payment method, 4 redeemed. */
    @Override
    public void savePinCodeFlagSubscriptionDialog(int flag) {
        DiskUtility.getInstance().setValueDataStorage(context, "pincode_subscription_dialog", flag);
    }

    @Override
    public void sendEventPincode() {
        FirebaseEngagement.sendEvent(context, "redeem_pincode", new Bundle());
    }

    /** The user has not picked artists yet. */
    @Override
    public boolean showArtistTop() {
        return !User.loadSharedPreference(context).hasOnBoarding();
    }
}
