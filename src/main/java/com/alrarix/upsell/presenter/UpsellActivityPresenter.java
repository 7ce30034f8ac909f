/*
 * Picks the first upsell screen and handles subscription upgrades. `setInitView` opens the
 * provision screen directly when the model asks for it. Otherwise it loads the payment group and
 * opens a screen with the group in a bundle: plans or offer for onboarding users, depending on
 * whether a group exists, and the chooser for everyone else. `upgradeSubscription` refreshes the
 * user's subscription info, removes the login key, redirects home and clears a cached
 * plan-modification entry.
 */
package com.alrarix.upsell.presenter;

import com.alrarix.models.PaymentGroup;
import com.alrarix.presenter.NewPlanInfoPresenter;
import com.alrarix.upsell.contract.UpsellActivityContract;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.upsell.view.UpsellActivity;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class UpsellActivityPresenter implements UpsellActivityContract.Presenter {

    private UpsellActivityContract.View view;
    private UpsellActivityContract.Model model;

    public UpsellActivityPresenter(UpsellActivityContract.View view,
                                   UpsellActivityContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void setInitView() {
        // The provision check comes before any network call, so that path never shows loading.
        if (model.hasToShowProvisionScreen()) {
            view.changeFragment(UpsellActivity.SCREEN_PROVISION);
        } else {
            view.showLoading();
            model.getPaymentGroup((PaymentGroup paymentGroup) -> {
                view.hideLoading();
                if (model.comesFromOnboarding()) {
                    if (paymentGroup.hasPaymentGroup()) {
                        view.changeFragment(UpsellActivity.SCREEN_PLANS, UpsellNavigationUtils.getBundlePaymentGroup(paymentGroup));
                    } else {
                        view.changeFragment(UpsellActivity.SCREEN_OFFER, UpsellNavigationUtils.getBundlePaymentGroup(paymentGroup));
                    }
                } else {
                    view.changeFragment(UpsellActivity.SCREEN_CHOOSER, UpsellNavigationUtils.getBundlePaymentGroup(paymentGroup));
                }
            }, error -> {
                view.hideLoading();
                // Retry re-enters `setInitView`, so the provision check runs again before the next
                // fetch. The other action finishes the activity.
                view.showRetryDialog(this::setInitView, () -> view.finish());
            });
        }
    }

    @Override
    public void upgradeSubscription(@UpgradeSubscriptionEvent.Type int upgradeType) {
        view.showLoading();
        model.upgradeSubscriptionInfo((User response) -> {
            view.hideLoading();
            // The login key is removed before the redirect home with the upgrade type. The cached
            // plan-modification entry is cleared after the redirect call, and only when it is
            // present.
            model.removeLoginKey();
            view.redirectHome(upgradeType);
            if (!Util.isEmpty(MemCacheHelper.getInstance().getMemCache(NewPlanInfoPresenter.KEY_MODIFY_PLAN))) {
                MemCacheHelper.getInstance().deleteFromCache(NewPlanInfoPresenter.KEY_MODIFY_PLAN);
            }
        }, error -> {
            view.hideLoading();
            view.showRetryDialog(() -> upgradeSubscription(upgradeType), () -> view.finish());
        });
    }

    @Override
    public LoginRegisterReq getLoginReq() {
        return this.model.getLoginReq();
    }
}
