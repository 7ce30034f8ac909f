/*
 * Serves the upsell host screen. It reads the launch extras: the onboarding flag and a serialized
 * login request, which can be removed. It also checks the saved subscription's provision state and
 * fetches the payment group. After a purchase it refreshes the stored subscriptions and the
 * profile by chaining two requests: the subscription task first, then the profile task only on its
 * success. The success callback therefore receives the user only after both are saved. A failure
 * at either step goes to the error callback and ends the chain.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.models.PaymentGroup;
import com.alrarix.upsell.contract.UpsellActivityContract;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

public class UpsellActivityModel extends UpsellBaseModel implements UpsellActivityContract.Model {

    /** Set when the flow opens as the onboarding's offer. */
    public static final String EXTRA_FROM_ONBOARDING = "from_onboarding";
    /**
     * Key of the login request in the extras; getLoginReq returns null once removeLoginKey has
     * dropped it.
     */
    private static final String KEY_LOGIN = "loginreq";

    private final Bundle extras;

    public UpsellActivityModel(Context context, Bundle extras) {
        super(context);
        // A null Bundle becomes an empty one so the reads below need no null checks;
        // comesFromOnboarding is then false and getLoginReq null.
        this.extras = extras == null ? new Bundle() : extras;
    }

    @Override
    public boolean hasToShowProvisionScreen() {
        return MySubscription.getInstance(context).isProvision();
    }

    @Override
    public void getPaymentGroup(GenericCallback<PaymentGroup> success, ErrorCallback error) {
        // Goes through the base request, so its answer is dropped after cancelPendingRequests.
        request("upsell/paymentGroup/", null, PaymentGroup::new, success, error);
    }

    @Override
    public boolean comesFromOnboarding() {
        return extras.getBoolean(EXTRA_FROM_ONBOARDING);
    }

    /** The subscriptions as the server has them now are saved (the player plays by them), then the profile. */
    @Override
    public void upgradeSubscriptionInfo(GenericCallback<User> success, ErrorCallback error) {
        // The cast expects the controller's task to answer with a SubscriptionWrapper. This chain
        // bypasses the base request(), so it does not check the cancelled flag, and the task runs
        // through a JWT authorization manager.
        JwtAuthorizationRequestTask<SubscriptionWrapper> task = (JwtAuthorizationRequestTask<SubscriptionWrapper>) MySubscriptionController.getTask(context);
        task.setOnRequestSuccess(wrapper -> {
            wrapper.getStingraySubscription().saveSharedPreference(context);
            wrapper.getQelloSubscription().saveSharedPreference(context);
            wrapper.getDownloadSubscription().saveSharedPreference(context);
            wrapper.getMySubscription().saveSharedPreference(context);
            // The profile request is queued only after all four subscriptions are saved, so the
            // user handed to success comes after the refreshed subscriptions are stored.
            ProfileDetailTask profile = new ProfileDetailTask(context);
            profile.setOnRequestSuccess(user -> {
                user.saveSharedPreference(context);
                success.onSuccess(user);
            });
            profile.setOnRequestFailed(error::onError);
            RequestMusicManager.getInstance().addRequest(profile);
        });
        task.setOnRequestFailed(error::onError);
        new JwtAuthorizationRequestManager(RequestMusicManager.getInstance()).addRequest(task);
    }

    @Override
    public void removeLoginKey() {
        extras.remove(KEY_LOGIN);
    }

    @Override
    public LoginRegisterReq getLoginReq() {
        return (LoginRegisterReq) extras.getSerializable(KEY_LOGIN);
    }
}
