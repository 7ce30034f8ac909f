package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.FamilyPlanHomeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.FamilyPlanUtils;

/** What the family plan's presenters share: the group's size, its status label and the group's loading. */
public abstract class FamilyPlanBasePresenter<M extends FamilyPlanHomeMVP.Model, V extends FamilyPlanHomeMVP.View> {

    /** The group's places, the owner's included. */
    protected static final int PLAN_MEMBERS_LIMIT = 6;
    /** The places an owner has to share before the group has members. */
    protected static final int FAKE_ADMIN_FREE_SPACES = PLAN_MEMBERS_LIMIT - 1;

    protected final V view;
    protected M model;
    protected final ApaManager apaManager = ApaManager.getInstance();

    public FamilyPlanBasePresenter(V view) {
        this.view = view;
    }

    /** The model, which gets this presenter to answer to. */
    public void setModel(M model) {
        this.model = model;
    }

    protected void configureToolBar() {
        view.setToolbarTitle(apaManager.getMetadata().getString("family_plan_title"));
    }

    protected void setPlanStatusLabel(int freeSpaces) {
        view.setPlanStatusLabelVisible(true);
        view.setPlanStatusLabel(String.format(FamilyPlanUtils.getPlanStatusLabel(freeSpaces), freeSpaces));
    }

    public void onGetGroupInfoFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.requestFamilyPlanMembers();
        }, view::callActivityBack);
    }
}
