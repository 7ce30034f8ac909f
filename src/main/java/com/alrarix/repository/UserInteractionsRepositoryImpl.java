package com.alrarix.repository;

import android.content.Context;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoriteRadioTask;
import com.alrarix.repository.interfaces.UserInteractionsRepository;

/** The user's interactions, from the server. */
public class UserInteractionsRepositoryImpl implements UserInteractionsRepository {

    private final Context context;

    public UserInteractionsRepositoryImpl(Context context) {
        this.context = context;
    }

    /** An unanswered question counts as not favourite. */
    @Override
    public void isRadioFavorite(String radioId, GenericCallback<Boolean> callback) {
        FavoriteRadioTask task = new FavoriteRadioTask(context, radioId);
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(error -> callback.onSuccess(false));
        RequestMusicManager.getInstance().addRequest(task);
    }
}
