/*
 * Runs the purchase confirmation screen. A model built from the fragment arguments, and a
 * presenter over it, fill the title, price, payment and legal texts through the view methods. The
 * buy button activates products of type 201 (carrier provision) or 202 (pin code) and buys any
 * other product by its id. The change-payment button hands the product id to the presenter.
 * Accepting a success dialog asks the host to refresh the subscription as a plan or an add-on
 * upgrade. The redirect methods open the payment, pin-code and confirmation screens with bundles
 * from the navigation utils.
 */
package com.alrarix.upsell.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.contract.AddonsUpsellAlreadySubscribeContract;
import com.alrarix.upsell.model.AddonsUpsellAlreadySubscribeModel;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.AddonsUpsellAlreadySubscribePresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

/** The purchase's confirmation: the product, its price and payment, and the buy button. */
public class AddonsUpsellAlreadySubscribeFragment extends UpsellBaseFragment implements AddonsUpsellAlreadySubscribeContract.View {

    private AddonsUpsellAlreadySubscribePresenter presenter;
    private AddonsUpsellAlreadySubscribeModel model;

    public AddonsUpsellAlreadySubscribeFragment() {
        super(R.layout.fragment_upsell_confirmation);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The model reads the product from these arguments; requireArguments throws when none were
        // set.
        model = new AddonsUpsellAlreadySubscribeModel(requireContext(), requireArguments());
        presenter = new AddonsUpsellAlreadySubscribePresenter(this, model);
        view.findViewById(R.id.confirm_change_payment).setOnClickListener(v -> presenter.clickChangePayment(model.getProductUpsell().getId()));
        TextView action = view.findViewById(R.id.confirm_buy);
        presenter.init();
        // When the arguments hold no product, the buy button keeps its layout text and gets no
        // click listener.
        if (!model.hasProductUpsell()) return;
        int type = model.getProductType();
        // Both types turn the button into an activate button that passes the type to the presenter
        // instead of the product id.
        if (type == 201 || type == 202) {
            action.setText(R.string.upsell_activate);
            action.setOnClickListener(v -> presenter.clickActive(type));
        } else {
            action.setOnClickListener(v -> presenter.clickBuyConfirm(model.getProductUpsell().getId()));
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before the view is torn down.
        presenter.onDestroy();
        super.onDestroyView();
    }

    private String apa(String key) {
        return model.getApaText(key);
    }

    /** An add-on's own notice of the purchase, by the keys given; accepting a success applies it. */
    @Override
    public void showDialogSucessOrError(String message, String title, String detail, String button, boolean success, int idProduct) {
        // Title, message and button are text keys resolved by the model, and detail is appended to
        // the message as is. The dialog cannot be cancelled, and only a success triggers the
        // add-on upgrade.
        new AlertDialog.Builder(requireContext()).setTitle(apa(title)).setMessage(apa(message) + detail).setCancelable(false)
                .setPositiveButton(apa(button), (dialog, which) -> {
                    if (success) host().upgradeSubscription(UpgradeSubscriptionEvent.ADDON);
                })
                .show();
    }

    @Override
    public void showSubscriptionDialog() {
        new AlertDialog.Builder(requireContext()).setMessage(R.string.upsell_purchase_done).setCancelable(false)
                .setPositiveButton(R.string.splash_accept, (dialog, which) -> host().upgradeSubscription(UpgradeSubscriptionEvent.PLAN))
                .show();
    }

    private void subtitle(String text, int icon) {
        text(R.id.confirm_subtitle).setText(text);
        text(R.id.confirm_subtitle).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    public void showProvisionTitle(int icon) {
        subtitle(apa("upsell_title_provision"), icon);
    }

    @Override
    public void showPincodeTitle() {
        subtitle(apa("upsell_title_pincode"), 0);
    }

    @Override
    public void showNewTitle(int icon) {
        subtitle(apa("upsell_title_new"), icon);
    }

    @Override
    public void showPaymentDetail(int productType, String detail) {
        text(R.id.confirm_payment).setText(detail);
        // The payment cannot be changed from this state, so its button is hidden.
        show(R.id.confirm_change_payment, false);
    }

    @Override
    public void showPaymentActive(int productType, int icon, String account) {
        text(R.id.confirm_payment).setText(account);
        text(R.id.confirm_payment).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    public void showNotPaymentActive() {
        text(R.id.confirm_payment).setText(R.string.upsell_no_payment);
    }

    /** The phone line pays for a plan the carrier provisions. */
    @Override
    public void redirectProvisionFragment() {
        host().changeFragment(UpsellActivity.SCREEN_ADD_PAYMENT,
                UpsellNavigationUtils.getBundleProductUpsell(model.getProductUpsell(), 0, false, new PaymentVO("MOBILE")));
    }

    @Override
    public void redirectRedeemPincodeFragment() {
        host().changeFragment(UpsellActivity.SCREEN_PINCODE, UpsellNavigationUtils.getBundlePincodeNavigation());
    }

    @Override
    public void showFinishDialog(GenericCallback<Boolean> result) {
        // The cancelled plan is the id in the product's user info, so that user info must be
        // present here.
        DialogFinishSubscriptionFragment.newInstance(model.getProductUpsell().getUserInfoUpsell().getPlan(), result)
                .show(getChildFragmentManager(), null);
    }

    /** The product's payments to choose from: a registered one pays, another one is added first. */
    @Override
    public void redirectPaymentFragment(ProductUpsell product) {
        List<PaymentUpsell> payments = product.getPaymentAvailableList();
        String[] names = new String[payments.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry shows the payment name's text, followed by the registered account when
            // there is one, e.g. the MOBILE text then a space and the phone number.
            names[i] = apa(payments.get(i).getName()) + (Util.isEmpty(payments.get(i).getAccount()) ? "" : " " + payments.get(i).getAccount());
        }
        new AlertDialog.Builder(requireContext()).setTitle(R.string.upsell_payment_choices)
                .setItems(names, (dialog, which) -> {
                    // which is the tapped index; it matches the payment list order and is passed
                    // on as the payment index.
                    Bundle args = UpsellNavigationUtils.getBundleProductUpsell(product, which, false, new PaymentVO(payments.get(which).getName()));
                    // An empty account means nothing is registered, so the add-payment screen
                    // comes first. With a registered account, this confirmation is popped and a
                    // new one opened for the chosen payment, so confirmations do not pile up on
                    // the back stack.
                    if (Util.isEmpty(payments.get(which).getAccount())) {
                        host().changeFragment(UpsellActivity.SCREEN_ADD_PAYMENT, args);
                    } else {
                        host().getSupportFragmentManager().popBackStack();
                        host().changeFragment(UpsellActivity.SCREEN_CONFIRMATION, args);
                    }
                })
                .show();
    }

    @Override
    public void setTitle(String title) {
        text(R.id.confirm_title).setText(title);
    }

    @Override
    public void setDataInfo(String price, String payment, String periodicity) {
        // Price "$99", periodicity "monthly" and payment "MOBILE" give "$99 monthly · MOBILE"; an
        // empty payment drops the separator.
        text(R.id.confirm_info).setText(price + " " + periodicity + (payment.isEmpty() ? "" : " · " + payment));
    }

    @Override
    public void setTermsAndCondition(String terms) {
        text(R.id.confirm_terms).setText(terms);
    }

    @Override
    public void setLegal(String legal) {
        text(R.id.confirm_legal).setText(legal);
    }
}
