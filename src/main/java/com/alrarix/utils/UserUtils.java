package com.alrarix.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class UserUtils {

    /** True when the profile has a name and an e-mail; else asks the user to complete it. */
    public static boolean userHasCompleteDataWithDialog(Activity activity, int requestCode) {
        User user = User.loadSharedPreference(activity);
        if (Util.isNotEmpty(user.getName()) && Util.isNotEmpty(user.getEmail())) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setMessage(ApaManager.getInstance().getMetadata().getString("complete_your_data", "complete_your_data"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return false;
    }
}
