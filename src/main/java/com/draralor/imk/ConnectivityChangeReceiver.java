package com.draralor.imk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralor.imk.application.MyApplication;

/**
 * Network changes: the crash reports carry the new connection state.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyApplication.updateCrashReportingKeys(context);
    }
}
