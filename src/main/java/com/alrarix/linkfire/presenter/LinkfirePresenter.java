/*
 * validateIsLinkfireEnabled reads a flag from ApaManager's configuration. When the flag is on, it
 * queues a LinkfireAttributionTask for the given interaction on the shared RequestMusicManager;
 * nothing is returned to the caller.
 */
package com.alrarix.linkfire.presenter;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LinkfireAttributionTask;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;

/** Credits the campaign links with the user's interactions, where the remote configuration enables it. */
public class LinkfirePresenter implements LinkFireUseCase {

    private final Context context;

    public LinkfirePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void validateIsLinkfireEnabled(Linkfire linkfire) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing key
        // (default "false"), "yes" or "1" all leave attribution off.
        if (!Boolean.parseBoolean(ApaManager.getInstance().getMetadata().getString("linkfire_enabled", "false"))) {
            return;
        }
        LinkfireAttributionTask task = new LinkfireAttributionTask(context, linkfire);
        // A failure is only logged; the caller learns nothing of it.
        task.setOnRequestFailed(error -> GeneralLog.e("LinkfirePresenter", "attribution not sent", error));
        RequestMusicManager.getInstance().addRequest(task);
    }
}
