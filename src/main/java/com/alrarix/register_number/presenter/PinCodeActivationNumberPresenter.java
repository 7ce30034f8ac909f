/*
 * Pin-code variant. After a payment method is added, it clears the cached subscription and
 * requests it again. The fetched subscription then decides between the provision screen, a
 * fragment change or a subscription alert. Only the view is narrowed; the model keeps the base
 * type.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.register_number.contract.PinCodeActivationNumberMVP;
import com.draralor.imk.model.MySubscription;

public class PinCodeActivationNumberPresenter extends AbstractActivationNumberPresenter implements PinCodeActivationNumberMVP.Presenter,
        PaymentMobileRepository.GetSubscriptionCallback {

    private final PinCodeActivationNumberMVP.View view;

    public PinCodeActivationNumberPresenter(PinCodeActivationNumberMVP.View view,
                                            AbstractActivationNumberMVP.Model model) {
        super(view, model);
        this.view = view;
    }

    @Override
    public void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishTask.PaymentsMobileFinishResponse response) {
        // The cache is cleared before the new request. Loading stays visible until one of the
        // subscription callbacks hides it.
        model.clearCacheSubscription();
        model.requestGetSubscription(this);
    }

    @Override
    public void onGetSubscriptionSuccess(MySubscription subscription) {
        view.hideLoadingImmediately();
        // Provision is checked first, so a subscription that is both provision and preview goes to
        // the provision screen.
        if (subscription.isProvision()) {
            view.showProvisionScreen();
        } else if (subscription.isPreview()) {
            view.changeFragment();
        } else {
            view.showSubscriptionAlert();
        }
    }

    @Override
    public void onAddMobilePaymentMethodFailure(Throwable t) {
        super.onAddMobilePaymentMethodFailure(t);
    }

    @Override
    public void onGetSubscriptionFailure(Throwable t) {
        // A failed lookup only hides loading, with no message to the user.
        view.hideLoadingImmediately();
    }

    @Override
    public void setupView() {
        view.setTitle(model.getApaText("label_title_pincode"));
    }
}
