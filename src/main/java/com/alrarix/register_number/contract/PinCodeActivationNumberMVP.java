package com.alrarix.register_number.contract;

/** The mobile line that a pin code is redeemed with; the subscription then tells where to go. */
public interface PinCodeActivationNumberMVP {

    interface Presenter extends AbstractActivationNumberMVP.Presenter {
    }

    interface View extends AbstractActivationNumberMVP.View {
        void showProvisionScreen();

        /** Back to the pin code, which is redeemed now that the line pays. */
        void changeFragment();

        void showSubscriptionAlert();

        void setTitle(String title);
    }
}
