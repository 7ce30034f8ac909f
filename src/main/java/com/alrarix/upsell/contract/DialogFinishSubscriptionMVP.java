/*
 * The model's cancelPlan answers asynchronously through callbacks, while getUserInfo returns its
 * string at once.
 */
package com.alrarix.upsell.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;

/** The dialog that finishes the user's current plan before another is bought. */
public interface DialogFinishSubscriptionMVP {

    interface Presenter {
        void cancelPlan();

        void getUserInfo();
    }

    interface View {
        void showLoading();

        void hideLoading();

        void cancelPlan();

        void showRetryDialog(Runnable retry, Runnable cancel);

        void setName(String name);
    }

    interface Model {
        void cancelPlan(GenericCallback<Boolean> success, ErrorCallback error);

        String getUserInfo();
    }
}
