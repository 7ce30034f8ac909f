/*
 * Starts a header-enrichment login: loginHE builds a HeaderEnrichmentLoginTask from the Context
 * given at construction, routes its success and failure to the callback's onSuccess and onError,
 * and queues it on the shared RequestMusicManager.
 */
package com.alrarix.landing.model;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.HeaderEnrichmentLoginTask;
import com.alrarix.repository.interfaces.LoginRepository;

public class LoginRepositoryImpl implements LoginRepository {

    private final Context context;

    public LoginRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loginHE(LoginRepositoryCallback callback) {
        HeaderEnrichmentLoginTask task = new HeaderEnrichmentLoginTask(context);
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(callback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }
}
