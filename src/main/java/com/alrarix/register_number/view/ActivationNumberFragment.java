/*
 * Lets the user add a payment method in one of three ways, picked from the arguments: pin-code
 * redemption, the landline whose payment id is "TELMEX", or otherwise a mobile line. The chosen
 * presenter drives the screen through the view methods here, which switch the layout between
 * typing a number, typing the SMS code with resend and validate buttons, and a web page. The
 * adding paths end in paymentAdded, which removes this screen and either reopens the purchase
 * confirmation or posts the PAYMENT_ADDED result. The model's pending requests are cancelled when
 * the view is destroyed.
 */
package com.alrarix.register_number.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.contract.MobileActivationNumberMVP;
import com.alrarix.register_number.contract.PinCodeActivationNumberMVP;
import com.alrarix.register_number.contract.TelephoneActivationNumberMVP;
import com.alrarix.register_number.model.ActivationNumberModel;
import com.alrarix.register_number.presenter.AbstractActivationNumberPresenter;
import com.alrarix.register_number.presenter.MobileActivationNumberPresenter;
import com.alrarix.register_number.presenter.PinCodeActivationNumberPresenter;
import com.alrarix.register_number.presenter.TelephoneActivationNumberPresenter;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.upsell.view.UpsellActivity;
import com.alrarix.upsell.view.UpsellBaseFragment;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Util;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Adds a payment method of the upsell flow: a mobile line checked by a code sent by SMS (also the
 * line a pin code is redeemed with), or a landline confirmed on the carrier's web page.
 */
public class ActivationNumberFragment extends UpsellBaseFragment implements MobileActivationNumberMVP.View,
        PinCodeActivationNumberMVP.View, TelephoneActivationNumberMVP.View {

    /** The result that the screen under this one gets, with the method added under "PAYMENT_VO". */
    public static final String PAYMENT_ADDED = "payment_added";
    /** Set when a pin code is redeemed with the line added here. */
    public static final String PINCODE = "pincode";

    /**
     * Built from the fragment arguments in onViewCreated and shared with the presenter, so both
     * read the same payment, product and title.
     */
    private ActivationNumberModel model;
    /**
     * Held as the abstract type; showTelmexWebView casts it to the landline presenter, which holds
     * only when the "TELMEX" branch built it.
     */
    private AbstractActivationNumberPresenter presenter;
    private EditText input;

    public ActivationNumberFragment() {
        super(R.layout.fragment_activation_number);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        input = view.findViewById(R.id.activation_input);
        model = new ActivationNumberModel(requireContext(), requireArguments());
        // The pin-code flag is checked first, so a redemption keeps the pin-code presenter even if
        // its payment id is "TELMEX".
        if (requireArguments().getBoolean(PINCODE)) {
            presenter = new PinCodeActivationNumberPresenter(this, model);
        } else if ("TELMEX".equals(model.getPaymentVO().getId())) {
            presenter = new TelephoneActivationNumberPresenter(this, model);
        } else {
            presenter = new MobileActivationNumberPresenter(this, model);
        }
        view.findViewById(R.id.activation_next).setOnClickListener(v -> presenter.onNextClick());
        view.findViewById(R.id.activation_resend).setOnClickListener(v -> presenter.onResendClick());
        view.findViewById(R.id.activation_finish).setOnClickListener(v -> presenter.onFinishClick());
        view.findViewById(R.id.activation_cancel).setOnClickListener(v -> presenter.onCancelClick());
        presenter.initPresenter();
        presenter.setupView();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view goes keeps late answers from reaching view methods such as
        // icon, whose requireView throws once the view is gone.
        model.cancelPendingRequests();
        super.onDestroyView();
    }

    /**
     * Back under this screen with the method added: the purchase's confirmation opens again paying
     * with it, another screen gets it as the PAYMENT_ADDED result.
     */
    private void paymentAdded(PaymentVO payment) {
        FragmentManager manager = getParentFragmentManager();
        ProductUpsell product = model.getProductUpsell();
        // This first pop removes this screen; the manager and product were read beforehand.
        manager.popBackStack();
        // A null product means no purchase is in progress, as when PinCodeRegisterFragment opens
        // this screen; the method goes back as a fragment result instead.
        if (product == null) {
            Bundle result = new Bundle();
            result.putParcelable("PAYMENT_VO", payment);
            manager.setFragmentResult(PAYMENT_ADDED, result);
            return;
        }
        List<PaymentUpsell> payments = product.getPaymentAvailableList();
        // The default index comes from the arguments, and a payment whose name equals the added id
        // replaces it and gets the new account. For example, with payments [CARD, MOBILE] and an
        // added "MOBILE", selected becomes 1; if several names match, the last one wins.
        int selected = requireArguments().getInt("payment_selected");
        for (int i = 0; i < payments.size(); i++) {
            if (payments.get(i).getName().equals(payment.getId())) {
                payments.get(i).setAccount(payment.getAccount());
                selected = i;
            }
        }
        // The second pop removes the confirmation under this screen, so the reopened one replaces
        // it instead of stacking on it.
        manager.popBackStack();
        host().changeFragment(UpsellActivity.SCREEN_CONFIRMATION, UpsellNavigationUtils.getBundleProductUpsell(product, selected));
    }

    private void icon(int icon) {
        ((ImageView) requireView().findViewById(R.id.activation_icon)).setImageResource(icon);
    }

    @Override
    public void updateClaroIcon() {
        icon(android.R.drawable.ic_menu_call);
    }

    @Override
    public void hideKeyboard() {
        Util.hideKeyboard(input);
    }

    @Override
    public String getNumber() {
        return input.getText().toString();
    }

    @Override
    public void showToolTipError(String message) {
        text(R.id.activation_error).setText(message);
    }

    /** The code is typed: no SMS inbox is read on this host. */
    @Override
    public void startSmsReceiver() {
    }

    /** The input takes the code now. */
    @Override
    public void showSMSView(String codeLabel, String resendLabel, String validateLabel) {
        // Clears the typed number so the same field now takes the code; the next button is hidden
        // and resend and validate take over.
        input.setText("");
        input.setHint(codeLabel);
        text(R.id.activation_error).setText("");
        show(R.id.activation_next, false);
        text(R.id.activation_resend).setText(resendLabel);
        show(R.id.activation_resend, true);
        text(R.id.activation_finish).setText(validateLabel);
        show(R.id.activation_finish, true);
    }

    @Override
    public void updateInputType() {
        // Numeric input makes the keyboard show digits for the number or code.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void showErrorAlert() {
        showSimpleAlert(getString(R.string.request_failed));
    }

    @Override
    public void setTitle(String title) {
        text(R.id.activation_title).setText(title);
    }

    @Override
    public void showMobileView(String number, PaymentsMobileFinishTask.PaymentsMobileFinishResponse response) {
        // The finish response is itself passed as the added PaymentVO; the number is not used.
        paymentAdded(response);
    }

    @Override
    public void showProvisionScreen() {
        host().changeFragment(UpsellActivity.SCREEN_PROVISION);
    }

    @Override
    public void changeFragment() {
        // The mobile method here carries only its id, with no account set.
        paymentAdded(new PaymentVO("MOBILE"));
    }

    @Override
    public void showSubscriptionAlert() {
        // Closing the alert upgrades the subscription to the plan.
        host().alert(getString(R.string.upsell_purchase_done), () -> host().upgradeSubscription(UpgradeSubscriptionEvent.PLAN));
    }

    /** The landline pays now; its account is the carrier's sign. */
    @Override
    public void returnAddPaymentSuccessful(String sign, PaymentsMobileFinishTask.PaymentsMobileFinishResponse response) {
        // The "TELMEX" id lets paymentAdded match the payment of that name and copy the sign in as
        // its account.
        paymentAdded(new PaymentVO(new JSONObject(Map.of("id", "TELMEX", "account", sign))));
    }

    @Override
    public void setupViews() {
        // The landline is confirmed on the web page, so there is no number field or next button.
        show(R.id.activation_input, false);
        show(R.id.activation_next, false);
    }

    @Override
    public void updateTelmexIcon() {
        icon(android.R.drawable.sym_action_call);
    }

    /** The carrier's page, signed in with the session; it ends on a landline: link with the token or the error. */
    @Override
    public void showTelmexWebView() {
        WebView web = requireView().findViewById(R.id.activation_web);
        web.setVisibility(View.VISIBLE);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Only the "landline" scheme ends the flow; returning false for any other URL lets
                // the WebView load it itself.
                if (!"landline".equals(uri.getScheme())) return false;
                web.setVisibility(View.GONE);
                TelephoneActivationNumberMVP.Presenter landline = (TelephoneActivationNumberMVP.Presenter) presenter;
                // A token means success; otherwise the exception carries the error parameter,
                // which is null when the URL has none.
                if (uri.getQueryParameter("token") != null) {
                    landline.onTelmexTokenSuccess(uri.getQueryParameter("token"));
                } else {
                    landline.onTelmexTokenFail(new Exception(uri.getQueryParameter("error")));
                }
                return true;
            }
        });
        // The session token header goes with this first load of the carrier's page.
        web.loadUrl(model.getLandlineUrl(), Map.of(AbstractRequestTask.HEADER_TOKEN, LoginRegisterReq.getToken(requireContext())));
    }
}
