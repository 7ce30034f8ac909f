package com.alrarix.upsell.model.vo;

import com.alrarix.models.JsonParcelable;

import org.json.JSONObject;

/** A way to pay for a product (id 1 the phone line), with the user's account once one is registered. */
public class PaymentUpsell extends JsonParcelable {

    public static final Creator<PaymentUpsell> CREATOR = creator(PaymentUpsell::new, PaymentUpsell[]::new);

    public PaymentUpsell(JSONObject json) {
        super(json);
    }

    public int getId() {
        return json.optInt("id");
    }

    /** MOBILE, CREDIT_CARD, TELMEX... */
    public String getName() {
        return json.optString("name");
    }

    public boolean isDefault() {
        return json.optBoolean("default");
    }

    public void setDefault(boolean isDefault) {
        put("default", isDefault);
    }

    public void setIdUserPayment(String idUserPayment) {
        put("id_user_payment", idUserPayment);
    }

    public void setStatus(String status) {
        put("status", status);
    }

    /** The registered account (card or phone number), or "" when none is. */
    public String getAccount() {
        return json.optString("account");
    }

    public void setAccount(String account) {
        put("account", account);
    }
}
