package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Store;

/**
 * The home tops of the user's store.
 */
public class TopGetAppTopsTask {

    private final Context context;

    public TopGetAppTopsTask(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return RequestMusicManager.getCDNEndPoint() + "tops/app/ct/" + Store.getCountryCode(context)
                + "/lang/" + DiskUtility.getInstance().getLanguage();
    }
}
