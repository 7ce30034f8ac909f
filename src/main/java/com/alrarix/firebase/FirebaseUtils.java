package com.alrarix.firebase;

import android.content.Context;
import android.os.Bundle;

import com.draralor.imk.firebase.FirebaseEngagement;

/** Analytics events that tell whether the app was in the foreground when they happened. */
public class FirebaseUtils {

    public static void sendEvent(Context context, String name, Bundle parameters, boolean inBackground) {
        parameters.putString("app_state", inBackground ? "background" : "foreground");
        FirebaseEngagement.sendEvent(context, name, parameters);
    }
}
