/*
 * Static helpers for checking whether strings and collections are empty or well formed, showing a
 * toast, hiding the keyboard, and reading version codes. getCurrentVersion reads the installed
 * app's code, and getLatestVersion and setLatestVersion keep a code across runs in
 * PersistentDataDiskUtility storage.
 */
package com.draralor.imk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.content.pm.PackageManager;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.PersistentDataDiskUtility;

import java.util.Collection;

public class Util {

    private static final String LATEST_VERSION = "latest_version";

    public static boolean isEmpty(String text) {
        // A blank string counts as empty too, so "  " is empty.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isValidMail(String mail) {
        return mail != null && android.util.Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /** Letters, with spaces, dots, apostrophes or hyphens between them. */
    public static boolean isValidPersonName(String name) {
        // The name is trimmed first, so "  A. B-c " passes; it must start with a letter, so "-Ab"
        // and "" fail.
        return name != null && name.trim().matches("\\p{L}[\\p{L} .'-]*");
    }

    public static void openToastOnActivity(Activity activity, String message) {
        if (activity != null && message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /** The version code of the installed app. */
    public static int getCurrentVersion() {
        Context context = MyApplication.getAppContext();
        try {
            // The long code is cast to int, so only its low 32 bits are kept; a package that is
            // not found gives 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The version code that last ran. */
    public static int getLatestVersion(Context context) {
        // Stays 0 until setLatestVersion has stored a code.
        return PersistentDataDiskUtility.getInstance().getValueDataStorage(context, LATEST_VERSION, 0);
    }

    public static void setLatestVersion(Context context, int version) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, LATEST_VERSION, version);
    }

    /** The number in text, or defaultValue when it is not one. */
    public static int toInt(String text, int defaultValue) {
        try {
            // Trims first, so " 42 " gives 42, while null and "4.2" give defaultValue.
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Closes the keyboard that a view of the screen opened; a null view does nothing. */
    public static void hideKeyboard(View view) {
        // Passing the view's window token closes a keyboard that is open for that window.
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
