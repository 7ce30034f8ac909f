/*
 * Telmex line variant. Setup opens the Telmex web view. A token returned from it triggers an
 * add-payment request, and the resulting sign is passed to the view with the stored finish
 * response. A failed add offers a retry that reopens the web view.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.register_number.contract.TelephoneActivationNumberMVP;

public class TelephoneActivationNumberPresenter extends AbstractActivationNumberPresenter implements TelephoneActivationNumberMVP.Presenter,
        PaymentMobileRepository.AddTelmexPaymentMethodCallback {

    private final TelephoneActivationNumberMVP.View view;
    private final TelephoneActivationNumberMVP.Model model;

    /**
     * Holds null until onAddMobilePaymentMethodSuccess runs; it is read later in
     * onSuccessPaymentMethodAdded.
     */
    PaymentsMobileFinishTask.PaymentsMobileFinishResponse response;

    public TelephoneActivationNumberPresenter(TelephoneActivationNumberMVP.View view,
                                              TelephoneActivationNumberMVP.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishTask.PaymentsMobileFinishResponse response) {
        // Only stores the response. Loading and the view are left unchanged until the Telmex
        // add-payment result arrives.
        this.response = response;
    }

    @Override
    public void onSuccessPaymentMethodAdded(String sign) {
        view.hideLoadingImmediately();
        view.returnAddPaymentSuccessful(sign, response);
    }

    @Override
    public void onFailPaymentMethodAdded(Throwable t) {
        view.hideLoadingImmediately();
        // The retry action reopens the Telmex web view through a method reference; the second
        // argument is null.
        view.showRetryDialog(view::showTelmexWebView, null);
    }

    @Override
    public void onTelmexTokenSuccess(String token) {
        view.showLoading();
        // This presenter is passed as the callback, so the result reaches
        // onSuccessPaymentMethodAdded or onFailPaymentMethodAdded.
        model.requestAddPaymentMethod(token, this);
    }

    @Override
    public void onTelmexTokenFail(Throwable t) {
        view.hideLoadingImmediately();
        // A token failure only shows a network-error toast and offers no retry.
        view.openToast(model.getApaText("msg_error_net_login"));
    }

    @Override
    public void setupView() {
        view.setupViews();
        view.setTitle(model.getApaText("label_title_add_mobile_payment"));
        view.updateTelmexIcon();
        view.showTelmexWebView();
    }
}
