/*
 * The presenter chooses the first screen, which the view shows through changeFragment. It applies
 * an upgrade through the model's asynchronous upgradeSubscriptionInfo, which delivers the updated
 * User, and the view then leaves through redirectHome.
 */
package com.alrarix.upsell.contract;

import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentGroup;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

/** The host of the upsell flow: it picks the first screen and applies a purchase to the account. */
public interface UpsellActivityContract {

    interface Presenter {
        void setInitView();

        /**
         * upgradeType is limited by the annotation to the values of UpgradeSubscriptionEvent.Type.
         */
        void upgradeSubscription(@UpgradeSubscriptionEvent.Type int upgradeType);

        LoginRegisterReq getLoginReq();
    }

    interface View {
        void changeFragment(int screen);

        /**
         * Same as the one-argument form but also passes a Bundle of arguments to the screen.
         */
        void changeFragment(int screen, Bundle args);

        void showLoading();

        void hideLoading();

        void showRetryDialog(Runnable retry, Runnable cancel);

        void finish();

        void redirectHome(int upgradeType);
    }

    interface Model {
        boolean hasToShowProvisionScreen();

        void getPaymentGroup(GenericCallback<PaymentGroup> success, ErrorCallback error);

        boolean comesFromOnboarding();

        void upgradeSubscriptionInfo(GenericCallback<User> success, ErrorCallback error);

        /**
         * Removes the stored login key from the model's storage.
         */
        void removeLoginKey();

        LoginRegisterReq getLoginReq();
    }
}
