/*
 * Holds four callback interfaces, one per request, each with a success method carrying that
 * request's result and a failure method carrying its Throwable. The SMS request answers with a
 * Boolean, the confirmation with the finish response, the subscription request with MySubscription
 * and the landline request with a sign string.
 */
package com.alrarix.register_number.contract;

import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.draralor.imk.model.MySubscription;

/** The answers of the payment-method requests. */
public interface PaymentMobileRepository {

    interface RequestSMSCodeCallback {
        void onRequestSMSCodeSuccess(Boolean result);

        void onRequestSMSCodeFailure(Throwable t);
    }

    interface AddMobilePaymentMethodCallback {
        void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishTask.PaymentsMobileFinishResponse response);

        void onAddMobilePaymentMethodFailure(Throwable t);
    }

    interface GetSubscriptionCallback {
        void onGetSubscriptionSuccess(MySubscription subscription);

        void onGetSubscriptionFailure(Throwable t);
    }

    interface AddTelmexPaymentMethodCallback {
        void onSuccessPaymentMethodAdded(String sign);

        void onFailPaymentMethodAdded(Throwable t);
    }
}
