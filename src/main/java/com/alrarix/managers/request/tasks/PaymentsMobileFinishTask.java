package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.PaymentVO;

import org.json.JSONObject;

import java.util.Map;

/** Checks the code sent by SMS to a phone number and registers the number as the user's mobile payment method. */
public class PaymentsMobileFinishTask extends UpsellTask<PaymentsMobileFinishTask.PaymentsMobileFinishResponse> {

    public PaymentsMobileFinishTask(Context context, String number, String code) {
        super(context, "upsell/payment/mobile/", new JSONObject(Map.of("phone", number, "code", code)), PaymentsMobileFinishResponse::new);
    }

    /** The payment method registered: its kind, account, id and status. */
    public static class PaymentsMobileFinishResponse extends PaymentVO {
        public PaymentsMobileFinishResponse(JSONObject json) {
            super(json);
        }
    }
}
