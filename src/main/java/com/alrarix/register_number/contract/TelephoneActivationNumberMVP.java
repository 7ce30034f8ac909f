/*
 * Adds the token step to the shared activation contract: the view opens its web view and returns
 * the sign with the finish response, and the presenter takes the token's success or failure. The
 * model's requestAddPaymentMethod sends the token and answers through the landline callback of
 * PaymentMobileRepository.
 */
package com.alrarix.register_number.contract;

import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;

/** A landline added as the payment method through the carrier's web page, which gives a token. */
public interface TelephoneActivationNumberMVP {

    interface Presenter extends AbstractActivationNumberMVP.Presenter {
        void onTelmexTokenSuccess(String token);

        void onTelmexTokenFail(Throwable t);
    }

    interface View extends AbstractActivationNumberMVP.View {
        void returnAddPaymentSuccessful(String sign, PaymentsMobileFinishTask.PaymentsMobileFinishResponse response);

        void showRetryDialog(Runnable retry, Runnable cancel);

        void showTelmexWebView();

        void openToast(String message);

        void setupViews();

        void setTitle(String title);

        void updateTelmexIcon();
    }

    interface Model extends AbstractActivationNumberMVP.Model {
        void requestAddPaymentMethod(String token, PaymentMobileRepository.AddTelmexPaymentMethodCallback callback);
    }
}
