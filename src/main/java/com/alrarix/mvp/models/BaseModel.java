package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.domain.usecase.common.UtilUseCase;

/**
 * What every screen's model can tell: the logged user, the offline mode and the texts of the
 * remote configuration.
 */
public class BaseModel implements UtilUseCase {

    private final Context context;

    public BaseModel(Context context) {
        this.context = context;
    }

    /** True while the app runs in offline mode. */
    @Override
    public boolean isOffline() {
        return Connectivity.isOfflineMode(context);
    }

    @Override
    public String getUserId() {
        return User.loadSharedPreference(context).getUserId();
    }

    public String getApaText(String key) {
        return ApaManager.getInstance().getMetadata().getString(key, key);
    }
}
