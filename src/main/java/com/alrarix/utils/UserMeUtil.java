package com.alrarix.utils;

import com.draralor.imk.model.Subscriptions;
import com.draralor.imk.model.UserMe;

import java.util.List;

/** Readings of the user's plan. */
public class UserMeUtil {

    /** The subscription of the user's plan, or null without one. */
    public static Subscriptions filterSubscription(UserMe userMe) {
        List<Subscriptions> subscriptions = userMe.getSubscriptions();
        return subscriptions.isEmpty() ? null : subscriptions.get(0);
    }
}
