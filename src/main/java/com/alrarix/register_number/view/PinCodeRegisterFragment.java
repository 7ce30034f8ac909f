/*
 * Lets the user type a pin code and hands validation to PinCodeRegisterPresenter, which reads the
 * code through getPinCode and reports back through the view methods. When the presenter needs a
 * mobile line to pay, addPaymentMethod opens ActivationNumberFragment with PINCODE set and no
 * product. That screen then posts the PAYMENT_ADDED result, and the listener here passes the
 * method to the presenter. On success an alert upgrades the subscription.
 */
package com.alrarix.register_number.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.contract.PinCodeRegisterMVP;
import com.alrarix.register_number.model.ActivationNumberModel;
import com.alrarix.register_number.model.PinCodeRegisterModel;
import com.alrarix.register_number.presenter.PinCodeRegisterPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.upsell.view.UpsellActivity;
import com.alrarix.upsell.view.UpsellBaseFragment;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;

/** Redeems a pin code or prepaid card; without a mobile line to pay, one is added first. */
public class PinCodeRegisterFragment extends UpsellBaseFragment implements PinCodeRegisterMVP.View {

    private PinCodeRegisterPresenter presenter;
    private PinCodeRegisterModel model;
    private EditText code;

    public PinCodeRegisterFragment() {
        super(R.layout.fragment_pincode);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        code = view.findViewById(R.id.pincode_input);
        model = new PinCodeRegisterModel(requireContext());
        presenter = new PinCodeRegisterPresenter(this, model);
        text(R.id.pincode_title).setText(presenter.getTitle());
        view.findViewById(R.id.pincode_validate).setOnClickListener(v -> presenter.onValidateClick());
        view.findViewById(R.id.pincode_cancel).setOnClickListener(v -> presenter.onCancelClick());
        // Tied to the view lifecycle, so a result posted while the other screen is on top is held
        // by the FragmentManager and delivered once this view is started again.
        getParentFragmentManager().setFragmentResultListener(ActivationNumberFragment.PAYMENT_ADDED, getViewLifecycleOwner(),
                (key, result) -> presenter.onResultAddPayment(result.getParcelable("PAYMENT_VO")));
        presenter.init();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so no answer arrives after the view is gone.
        model.cancelPendingRequests();
        super.onDestroyView();
    }

    @Override
    public void setCodeLength(int length) {
        // Replaces any earlier filters, so the length set by the presenter is the only limit on
        // the input.
        code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public String getPinCode() {
        return code.getText().toString();
    }

    @Override
    public void showToolTipError(String message) {
        text(R.id.pincode_error).setText(message);
    }

    /** Home opens with the plan the code gave. */
    @Override
    public void showPinCodeAppliedSuccessful() {
        host().alert(getString(R.string.pincode_applied), () -> host().upgradeSubscription(UpgradeSubscriptionEvent.PLAN));
    }

    /** The mobile line that pays, added on the next screen; its result comes back as PAYMENT_ADDED. */
    @Override
    public void addPaymentMethod(PaymentVO paymentVO, String title) {
        // Null product and index 0 make ActivationNumberFragment.paymentAdded take its
        // PAYMENT_ADDED branch, which is what brings the line back here.
        Bundle args = UpsellNavigationUtils.getBundleProductUpsell(null, 0, true, paymentVO);
        args.putString(ActivationNumberModel.TITLE, title);
        args.putBoolean(ActivationNumberFragment.PINCODE, true);
        host().changeFragment(UpsellActivity.SCREEN_ADD_PAYMENT, args);
    }

    @Override
    public void showErrorAlert() {
        showSimpleAlert(getString(R.string.request_failed));
    }

    @Override
    public void customBackPressed() {
        goBackNavigation();
    }

    @Override
    public void showPincodeRetry() {
        // Retrying runs the redemption with the payment method again.
        showRetryDialog(presenter::redeemPincodeWithPaymentMethod, null);
    }
}
