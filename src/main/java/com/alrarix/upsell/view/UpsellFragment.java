/*
 * Lays out the plan picker and hands every click to an UpsellPresenter, which then drives the
 * screen through the view methods here: texts, visibility, input values and their selected state.
 * The three UpsellInput fields count as valid once the presenter marks them selected, which is how
 * the plan, the phone number and the SMS code pass their checks. Presenter and model are built in
 * onViewCreated, and the model's pending requests are cancelled in onDestroyView. Results leave
 * through the host: the confirmation screen for a product, the pin code screen or a plan upgrade.
 */
package com.alrarix.upsell.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alrarix.upsell.contract.UpsellContract;
import com.alrarix.upsell.model.UpsellModel;
import com.alrarix.upsell.model.vo.PlanPicker;
import com.alrarix.upsell.presenter.UpsellPresenter;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;

import java.util.List;

/** The plan picker: a plan, and the phone line that pays for it, checked by a code sent in an SMS. */
public class UpsellFragment extends UpsellBaseFragment implements UpsellContract.View {

    private UpsellPresenter presenter;
    private UpsellModel model;
    private UpsellInput plan;
    private UpsellInput phone;
    private UpsellInput code;

    public UpsellFragment() {
        super(R.layout.fragment_upsell);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        plan = view.findViewById(R.id.upsell_plan);
        phone = view.findViewById(R.id.upsell_phone);
        code = view.findViewById(R.id.upsell_code);
        model = new UpsellModel(requireContext());
        presenter = new UpsellPresenter(this, model);
        plan.setOnClickListener(v -> presenter.clickInputPlan());
        // Both handlers read the texts at click time, so the code is validated together with the
        // number typed at that moment.
        view.findViewById(R.id.upsell_send_sms).setOnClickListener(v -> presenter.validateNumber(phone.getText().toString()));
        view.findViewById(R.id.upsell_validate_code).setOnClickListener(v ->
                presenter.validateCode(phone.getText().toString(), code.getText().toString()));
        view.findViewById(R.id.upsell_more_info).setOnClickListener(v -> presenter.clickSeeMore());
        view.findViewById(R.id.upsell_activate).setOnClickListener(v -> presenter.clickBtnActive());
        // setValues runs after the inputs are found and the listeners are set, so the getters
        // below return the inputs and not null.
        presenter.setValues();
    }

    @Override
    public void onDestroyView() {
        // Cancels the model's requests while the view still exists, since the view methods here
        // call requireView, which throws once the view is destroyed.
        model.cancelPendingRequests();
        super.onDestroyView();
    }

    @Override
    public void enableButton(boolean enable) {
        requireView().findViewById(R.id.upsell_activate).setEnabled(enable);
    }

    @Override
    public UpsellInput getPickerInput() {
        return plan;
    }

    @Override
    public UpsellInput getPhoneInput() {
        return phone;
    }

    @Override
    public UpsellInput getCodeInput() {
        return code;
    }

    @Override
    public void redirectProduct(PlanPicker plan) {
        redirectPaymentFragment(plan.getProduct());
    }

    /** A code that completed the purchase applies it; a bundle is redeemed with its code. */
    @Override
    public void redirectPromo(boolean purchased) {
        // true applies the purchase as a plan upgrade through the host; false moves the flow on to
        // the pin code screen on top of this one.
        if (purchased) {
            host().upgradeSubscription(UpgradeSubscriptionEvent.PLAN);
        } else {
            host().changeFragment(UpsellActivity.SCREEN_PINCODE);
        }
    }

    @Override
    public void setSelectedPickerPlan(boolean selected) {
        plan.setSelected(selected);
    }

    @Override
    public void setValuesPickerPlan(String name) {
        plan.setText(name);
    }

    @Override
    public void setButtonText(String text) {
        text(R.id.upsell_activate).setText(text);
    }

    @Override
    public void setInfoText(String text) {
        text(R.id.upsell_info).setText(text);
    }

    @Override
    public void showInfoText(boolean show) {
        show(R.id.upsell_info, show);
    }

    @Override
    public void setBullets(List<String> bullets) {
        // Each bullet starts a line with a dot: the list "Calls", "Data" becomes "• Calls" and "•
        // Data" on two lines; an empty list leaves a lone dot.
        text(R.id.upsell_bullets).setText("• " + String.join("\n• ", bullets));
    }

    /** With a phone line registered, it pays: no number to check. */
    @Override
    public void showPaymentMethod(boolean show) {
        // The payment line and the phone group take turns: one is visible exactly when the other
        // is gone.
        show(R.id.upsell_payment_method, show);
        show(R.id.upsell_phone_group, !show);
    }

    @Override
    public void showLogo(int logo) {
        ((ImageView) requireView().findViewById(R.id.upsell_logo)).setImageResource(logo);
    }

    @Override
    public void setPhoneLabel(String phone) {
        text(R.id.upsell_payment_method).setText(phone);
    }

    @Override
    public void setMaxLength(int maxLength) {
        // Replaces every filter of the phone input with this one length limit.
        phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void showMoreInfo(boolean show) {
        show(R.id.upsell_more_info, show);
    }

    @Override
    public void setValueCode(String value) {
        code.setText(value);
    }

    @Override
    public void setSelectedCode(boolean selected) {
        code.setSelected(selected);
    }

    @Override
    public void showDialogSeeMore(String text) {
        showSimpleAlert(text);
    }

    @Override
    public void setValuePhone(String value) {
        phone.setText(value);
    }

    @Override
    public void setSelectedMobile(boolean selected) {
        phone.setSelected(selected);
    }

    @Override
    public void clearCode() {
        // Clearing the selection too makes isValid false, so an emptied code no longer counts as
        // accepted.
        code.setText("");
        code.setSelected(false);
    }

    @Override
    public void showDialogSMS() {
        // The message names the number in the phone input at the moment it is shown.
        showSimpleAlert(getString(R.string.upsell_sms_sent, phone.getText()));
    }

    @Override
    public void backNavigation() {
        goBackNavigation();
    }

    @Override
    public void showPopup(List<PlanPicker> plans) {
        // names follows the order of plans, so the tapped index which maps straight back to its
        // plan.
        String[] names = new String[plans.size()];
        for (int i = 0; i < names.length; i++) names[i] = plans.get(i).getName();
        new AlertDialog.Builder(requireContext()).setTitle(R.string.upsell_choose_plan)
                .setItems(names, (dialog, which) -> presenter.selectedPlan(plans.get(which)))
                .show();
    }
}
