/*
 * Logs events to Firebase Analytics; sendScreen wraps the screen name as the "screen_name"
 * parameter of a "screen_view" event.
 */
package com.draralor.imk.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Analytics events. */
public class FirebaseEngagement {

    public static void sendScreen(Context context, String screen) {
        Bundle parameters = new Bundle();
        parameters.putString("screen_name", screen);
        sendEvent(context, "screen_view", parameters);
    }

    public static void sendEvent(Context context, String name, Bundle parameters) {
        FirebaseAnalytics.getInstance(context).logEvent(name, parameters);
    }
}
