package com.alrarix.models;

import org.json.JSONObject;

/** Whether the user's store charges plans to the phone line (a carrier payment group). */
public class PaymentGroup extends JsonParcelable {

    public static final String ID = "payment_group";
    public static final Creator<PaymentGroup> CREATOR = creator(PaymentGroup::new, PaymentGroup[]::new);

    public PaymentGroup(JSONObject json) {
        super(json);
    }

    public boolean hasPaymentGroup() {
        return json.optBoolean("payment_group");
    }
}
