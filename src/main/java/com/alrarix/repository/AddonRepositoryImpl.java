/*
 * Builds an UpsellTask for each of two add-on paths, with the add-on or filter id in the path, and
 * queues it on the shared RequestMusicManager with the caller's callback as its listeners.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.UpsellTask;
import com.alrarix.models.AddonContentGroupVO;
import com.alrarix.models.AddonVO;
import com.alrarix.repository.interfaces.AddonRepository;

import java.util.List;

/** The add-ons' pages from the app's server. */
public class AddonRepositoryImpl implements AddonRepository {

    private final Context context;

    public AddonRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getAddonCMS(AddonVO addon, OnCallbackRepository<AddonVO> callback) {
        // For example, an add-on with id 7 is read from "addon/page/7/"; the answer is parsed by
        // AddonVO's constructor.
        run(new UpsellTask<>(context, "addon/page/" + addon.getId() + "/", null, AddonVO::new), callback);
    }

    @Override
    public void getAddonContentById(String filterId, OnCallbackRepository<List<AddonContentGroupVO>> callback) {
        run(new UpsellTask<>(context, "addon/content/" + filterId + "/", null, AddonContentGroupVO::list), callback);
    }

    /**
     * Both listeners are set before the task is queued, so an answer never finds them empty.
     */
    private <T> void run(UpsellTask<T> task, OnCallbackRepository<T> callback) {
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(callback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }
}
