/*
 * Backs the dialog that ends the user's plan. The plan id is fixed at construction and cancelled
 * through the shared cancel request, and the user's name is read from saved preferences.
 */
package com.alrarix.upsell.model;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.upsell.contract.DialogFinishSubscriptionMVP;
import com.draralor.imk.model.User;

public class DialogFinishSubscriptionModel extends UpsellBaseModel implements DialogFinishSubscriptionMVP.Model {

    private final int planId;

    /** planId: the plan the user has. */
    public DialogFinishSubscriptionModel(Context context, int planId) {
        super(context);
        this.planId = planId;
    }

    @Override
    public void cancelPlan(GenericCallback<Boolean> success, ErrorCallback error) {
        // The callback gets the response's "cancelled" flag, false when it is absent.
        requestCancel(planId, success, error);
    }

    @Override
    public String getUserInfo() {
        return User.loadSharedPreference(context).getName();
    }
}
