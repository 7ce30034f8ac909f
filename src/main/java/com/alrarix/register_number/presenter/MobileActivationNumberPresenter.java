/*
 * Mobile-carrier variant. It picks a title from a bundle title, the payment entity or the carrier.
 * On add-payment success it hands the stored number and the server response to the mobile view.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.alrarix.register_number.contract.MobileActivationNumberMVP;

public class MobileActivationNumberPresenter extends AbstractActivationNumberPresenter implements MobileActivationNumberMVP.Presenter {

    /**
     * These are the same objects passed to super, kept with the mobile types so mobile-only
     * methods need no cast.
     */
    private final MobileActivationNumberMVP.View view;
    private final MobileActivationNumberMVP.Model model;

    public MobileActivationNumberPresenter(MobileActivationNumberMVP.View view,
                                           MobileActivationNumberMVP.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishTask.PaymentsMobileFinishResponse response) {
        view.hideLoadingImmediately();
        view.showMobileView(model.getNumber(), response);
    }

    @Override
    public void setupView() {
        // A title supplied in the bundle takes priority over all carrier-based labels.
        if (model.hasTitleBundle()) {
            view.setTitle(model.getTitleBundle());
        } else {
            // Example: for a Claro user with payment entity 2, the title is label_title_claro;
            // with entity 1, it is label_title_add_mobile_payment whatever the carrier.
            String claroLabel = model.isClaro() ?
                    model.getApaText("label_title_claro") :
                    model.getApaText("label_title_telcel");

            // payment entity 2 uses the carrier title
            String labelTitle = model.getPaymentVO().getPaymentEntity() != 2 ?
                    model.getApaText("label_title_add_mobile_payment") :
                    claroLabel;

            view.setTitle(labelTitle);
        }
    }

    @Override
    public void onAddMobilePaymentMethodFailure(Throwable t) {
        // Only delegates to the base handling, which hides loading and shows the error alert.
        super.onAddMobilePaymentMethodFailure(t);
    }
}
