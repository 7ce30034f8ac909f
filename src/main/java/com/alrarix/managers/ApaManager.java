package com.alrarix.managers;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.exceptions.ApaNoCacheException;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import org.json.JSONObject;

/**
 * Holds the remote configuration (APA metadata) of the current store. A fetch that fails falls
 * back on the configuration kept from an earlier run, and still reports the failure; with none
 * kept it fails with ApaNoCacheException.
 */
public class ApaManager {

    private static ApaManager instance;
    private ApaMetadata metadata;

    public static synchronized ApaManager getInstance() {
        if (instance == null) {
            instance = new ApaManager();
        }
        return instance;
    }

    /**
     * The configuration in use. Before one is fetched in this run, the one kept for the user's
     * store, or, with none kept, the configuration's defaults.
     */
    public ApaMetadata getMetadata() {
        if (metadata == null) {
            Context context = MyApplication.getAppContext();
            String cached = RequestMusicManager.getInstance().getCache(new ApaMetadataRequestTask(context, Store.getCountryCode(context)));
            try {
                metadata = new ApaMetadata(new JSONObject(cached == null ? "{}" : cached));
            } catch (Exception e) {
                metadata = new ApaMetadata(new JSONObject());
            }
        }
        return metadata;
    }

    /** True when the configuration in use is the one of that country's store. */
    public boolean isInitialized(String isoCountryCode) {
        return getMetadata().getCountryCode().equalsIgnoreCase(isoCountryCode);
    }

    public void fetch(Context context, String countryCode, RequestTask.OnRequestListenerSuccess<String> success,
                      RequestTask.OnRequestListenerFailed<Throwable> failed) {
        ApaMetadataRequestTask task = new ApaMetadataRequestTask(context, countryCode);
        task.setOnRequestSuccess(response -> {
            metadata = response;
            // the configuration's images, kept on disk for later screens
            RequestMusicManager.getInstance().addRequest(new ApaAssetsRequestTask(context, countryCode));
            success.onSuccess(countryCode);
        });
        task.setOnRequestFailed(error -> {
            String cached = RequestMusicManager.getInstance().getCache(task);
            if (cached == null) {
                failed.onFailed(new ApaNoCacheException(error));
                return;
            }
            try {
                metadata = new ApaMetadata(new JSONObject(cached));
                failed.onFailed(error);
            } catch (Exception e) {
                failed.onFailed(new ApaNoCacheException(e));
            }
        });
        RequestMusicManager.getInstance().addRequest(task);
    }
}
