/*
 * Adds to the shared activation contract a view step that shows the number with the finish
 * response and a settable title, plus model access to an optional title argument and the
 * PaymentVO.
 */
package com.alrarix.register_number.contract;

import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.alrarix.models.PaymentVO;

/** A mobile line added as the payment method of the upsell flow. */
public interface MobileActivationNumberMVP {

    interface Presenter extends AbstractActivationNumberMVP.Presenter {
    }

    interface View extends AbstractActivationNumberMVP.View {
        void showMobileView(String number, PaymentsMobileFinishTask.PaymentsMobileFinishResponse response);

        void setTitle(String title);
    }

    interface Model extends AbstractActivationNumberMVP.Model {
        boolean hasTitleBundle();

        String getTitleBundle();

        PaymentVO getPaymentVO();
    }
}
