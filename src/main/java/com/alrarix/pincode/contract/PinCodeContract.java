package com.alrarix.pincode.contract;

/** The redemption of a pin code. */
public interface PinCodeContract {

    interface RegisterPinCodeCallback {
        /** True once the code is redeemed. */
        void onRegisterSuccess(Boolean result);

        void onError(Throwable t);
    }
}
