package com.alrarix.utils.player;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.alrarix.activities.PlayerActivity;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.controller.ControllerUpsellMapping;

/** What the DMCA rules of a free plan show: the skip limit and content that cannot play. */
public class DMCAUtils {

    private static String text(String key) {
        return ApaManager.getInstance().getMetadata().getString(key, key);
    }

    /** No skips left this hour; the plans lift the limit. */
    public static void showLimitSkipsReachedDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(text("dmca_limit_skips_reached"))
                .setPositiveButton(text("see_plans"), (dialog, which) -> ControllerUpsellMapping.getInstance().atDMCA7Skip(activity, null))
                .setNegativeButton(text("cancel"), null)
                .show();
    }

    public static void showNotAvailableContentDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(text("content_not_available")).setPositiveButton(text("accept"), null).show();
    }

    /** The skips left: one (first warning) or none. */
    public static void showSkipsWarningSnackBar(Activity activity, boolean isFirstWarning) {
        if (activity instanceof PlayerActivity) {
            PlayerActivity player = (PlayerActivity) activity;
            player.showCustomSnackBar(player.getBackgroundView(), text(isFirstWarning ? "dmca_one_skip_left" : "dmca_no_skips_left"), 0,
                    isFirstWarning ? 1 : 2);
        }
    }
}
