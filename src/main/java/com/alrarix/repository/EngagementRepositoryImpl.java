/*
 * Static helpers with no instance state. A flag in persistent storage records whether the user id
 * was given to the marketing SDK. Analytics gets the stored user id, the store's country and
 * whether the subscription is a preview, and events go through FirebaseEngagement.
 */
package com.alrarix.repository;

import android.content.Context;
import android.os.Bundle;

import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;

/**
 * The user's engagement: analytics events and properties, and the user's identity in the
 * marketing push service.
 */
public class EngagementRepositoryImpl {

    private static final String TOKEN_SENT = "salesforce_token_sent";

    public static boolean shouldSendTokenToSalesForce(Context context) {
        // True unless the flag has been stored as true by setHasTokenBeenSentToSalesForce.
        return !PersistentDataDiskUtility.getInstance().getBooleanValueDataStorage(context, TOKEN_SENT);
    }

    public static void setHasTokenBeenSentToSalesForce(Context context, boolean sent) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, TOKEN_SENT, sent);
    }

    /** Pushes are addressed to the user: the user id is the contact key. */
    public static void addSalesForceToken(Context context) {
        String userId = User.loadSharedPreference(context).getUserId();
        // Without a stored user id nothing is sent; otherwise the id is set as profile id in the
        // callback requestSdk runs with the SDK.
        if (userId != null) {
            SFMCSdk.requestSdk(sdk -> sdk.getIdentity().setProfileId(userId));
        }
    }

    public static void setUserProperties(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.setUserId(User.loadSharedPreference(context).getUserId());
        analytics.setUserProperty("country", Store.getCountryCode(context));
        // A preview subscription is reported as "free"; anything else as "paid".
        analytics.setUserProperty("plan", MySubscription.isPreview(context) ? "free" : "paid");
    }

    public static void sendEvent(Context context, String name, Bundle parameters) {
        FirebaseEngagement.sendEvent(context, name, parameters);
    }

    public static void sendLoginSuccessEvent(Context context, String method) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        sendEvent(context, "login_success", bundle);
    }
}
