package com.draralor.imk.controller;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.SubscriptionTask;
import com.alrarix.interfaces.SubscriptionWrapper;

/** The request of the user's subscriptions. */
public class MySubscriptionController {

    public static AbstractRequestTask<SubscriptionWrapper> getTask(Context context) {
        return new SubscriptionTask(context);
    }

    /** The next request reads the subscriptions from the server. */
    public static void clearSubscriptionCache(Context context) {
        RequestMusicManager.getInstance().clearCache(getTask(context));
    }
}
