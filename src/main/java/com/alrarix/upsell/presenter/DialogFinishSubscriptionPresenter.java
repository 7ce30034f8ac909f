/*
 * Runs the finish-subscription dialog. `cancelPlan` shows loading and asks the model to cancel; on
 * success it tells the view to cancel the plan, and on error retry calls `cancelPlan` again while
 * the other action only hides loading. `getUserInfo` puts the model's user info into the view's
 * name.
 */
package com.alrarix.upsell.presenter;

import com.alrarix.upsell.contract.DialogFinishSubscriptionMVP;

public class DialogFinishSubscriptionPresenter implements DialogFinishSubscriptionMVP.Presenter {

    private DialogFinishSubscriptionMVP.View view;
    private DialogFinishSubscriptionMVP.Model model;

    public DialogFinishSubscriptionPresenter(DialogFinishSubscriptionMVP.View view,
                                             DialogFinishSubscriptionMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void cancelPlan() {
        view.showLoading();
        model.cancelPlan(response -> {
            view.hideLoading();
            view.cancelPlan();
        }, error -> {
            view.hideLoading();
            view.showRetryDialog(this::cancelPlan, view::hideLoading);
        });
    }

    @Override
    public void getUserInfo() {
        view.setName(model.getUserInfo());
    }
}
