package com.alrarix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.alrarix.events.RateUsEvent;
import com.alrarix.managers.ApaManager;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.rateus.RateUsHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The base of the app's screens: keeps MyApplication told of the visible screen, and offers the
 * sharing, connection and navigation-app notices every screen may show; the one in front of those
 * on the bus shows the rate-us alert.
 */
@AndroidEntryPoint
public abstract class BaseActivity extends Hilt_BaseActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed(this);
    }

    @Override
    protected void onPause() {
        MyApplication.activityPaused();
        super.onPause();
    }

    public Activity getActivity() {
        return this;
    }

    private String text(String key) {
        return ApaManager.getInstance().getMetadata().getString(key, key);
    }

    /** Opened from the navigation app: a notice leads back to it. */
    public void setupWazeBanner() {
        if (MemCacheHelper.getInstance().getMemCache("Waze.fromWaze", false)) {
            Util.openToastOnActivity(this, text("waze_banner"));
        }
    }

    /** Shares the item (a track, type 0, or a radio, type 21) with its link on the store's site. */
    public void openAlertShare(int type, Object item, String source) {
        MediaInfo media = (MediaInfo) item;
        String site = DiskUtility.getInstance().getValueDataStorage(this, "store_site_url", "");
        String link = site + (type == 21 ? "/radio/" : "/track/") + media.getId();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, media.getTitle() + " " + link)
                .putExtra("source", source);
        startActivity(Intent.createChooser(share, text("share")));
    }

    /** Rate opens the store's page and stops the alert; Later puts it off. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RateUsEvent event) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        RateUsHelper rateUs = RateUsHelper.getInstance();
        new AlertDialog.Builder(this).setTitle(text("rate_us_title")).setMessage(text("rate_us_message"))
                .setPositiveButton(text("rate_us_rate"), (dialog, which) -> {
                    rateUs.setAlreadyRated();
                    String store = ApaManager.getInstance().getMetadata().getUpdateAlertConfig().getUrlStore(!DeviceUtil.isHuaweiWithouthPlayServices(this));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
                })
                .setNegativeButton(text("rate_us_later"), (dialog, which) -> rateUs.setRemindMeLater(System.currentTimeMillis()))
                .show();
    }

    public void showErrorConnectionDialog() {
        new AlertDialog.Builder(this).setMessage(text("no_connection")).setPositiveButton(android.R.string.ok, null).show();
    }
}
