package com.alrarix.models;

import org.json.JSONObject;

/** A payment method of the user: its kind (MOBILE, CREDIT_CARD, TELMEX...) and, once registered, its account. */
public class PaymentVO extends JsonParcelable {

    public static final Creator<PaymentVO> CREATOR = creator(PaymentVO::new, PaymentVO[]::new);

    public PaymentVO(JSONObject json) {
        super(json);
    }

    public PaymentVO(String id) {
        super(null);
        put("id", id);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getIdUserPayment() {
        return json.optString("id_user_payment", null);
    }

    public String getStatus() {
        return json.optString("status", null);
    }

    public String getAccount() {
        return json.optString("account", null);
    }

    /** 2 when the carrier bills it, which the screens then name. */
    public int getPaymentEntity() {
        return json.optInt("payment_entity");
    }

    /** Set when the server asks for a step after the method was added; getActionType names it (PROVISION...). */
    public boolean isActionNeeded() {
        return json.optBoolean("action_needed");
    }

    public String getActionType() {
        return json.optString("action_type", null);
    }
}
