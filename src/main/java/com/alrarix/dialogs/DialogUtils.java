package com.alrarix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alrarix.interfaces.DialogInterface;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.customviews.dialogs.DialogCustom;

/** The player's dialogs, with the texts of the remote configuration. */
public class DialogUtils {

    private static String text(String key) {
        return ApaManager.getInstance().getMetadata().getString(key, key);
    }

    /** Listening is set to Wi-Fi only: accepting allows the mobile network. */
    public static DialogCustom getCantListenByConfig(Activity activity, DialogInterface answer) {
        return new DialogCustom(activity, text("cant_listen_by_config"), text("allow"), text("cancel"), answer);
    }

    /** Downloads are set to Wi-Fi only: accepting allows the mobile network. */
    public static DialogCustom getCantDownloadByConfig(Context context, DialogInterface answer) {
        return new DialogCustom(context, text("cant_download_by_config"), text("allow"), text("cancel"), answer);
    }

    public static Dialog getDialogLastSong(Context context) {
        return new AlertDialog.Builder(context).setMessage(text("last_song")).setPositiveButton(text("accept"), null).create();
    }
}
