package com.alrarix.models;

import org.json.JSONObject;

/** The user's payment options on the plan picker: the phone line registered to pay, and the length of a phone number in the store. */
public class PaymentOptionsReq {

    private final JSONObject json;

    public PaymentOptionsReq(JSONObject json) {
        this.json = json;
    }

    public boolean hasPaymentMethod() {
        return json.optBoolean("payment_method");
    }

    public String getPhoneNumber() {
        return json.optString("phone");
    }

    public int getMinDigits() {
        return json.optInt("min_digits");
    }

    public int getMaxDigits() {
        return json.optInt("max_digits");
    }

    /** The user's payment data, handed to the payment screens. */
    public static class User extends JsonParcelable {

        public static final String ID = "payment_options_user";
        public static final Creator<User> CREATOR = creator(User::new, User[]::new);

        public User(JSONObject json) {
            super(json);
        }
    }
}
