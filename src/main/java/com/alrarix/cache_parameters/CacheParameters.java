package com.alrarix.cache_parameters;

import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;
import com.alrarix.utils.MemCacheHelper;

/**
 * The values that screens read from the memory cache, loaded from disk when the app starts.
 */
public class CacheParameters {

    public interface OnLoaded {
        void onLoaded();
    }

    /** Loads them in the background and calls back on the main thread. */
    public static void loadInitialCache(OnLoaded onLoaded) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            MemCacheHelper.getInstance().addMemCache(Store.KEY_COUNTRY_CODE, Store.getCountryCode(MyApplication.getAppContext()));
            BackgroundUtil.runOnUiThread(onLoaded::onLoaded);
        });
    }
}
