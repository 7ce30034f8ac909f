/*
 * Gives each upsell screen shortcuts to the hosting UpsellActivity: loading, alerts, the retry
 * dialog, toasts, back navigation and the switch to the confirmation screen, plus lookups in its
 * own view.
 */
package com.alrarix.upsell.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.function.Consumer;

/** What the upsell screens share: the host's loading, dialogs and navigation. */
public abstract class UpsellBaseFragment extends Fragment {

    protected UpsellBaseFragment(int layout) {
        super(layout);
    }

    /**
     * Casts the activity, so every method that goes through it needs the fragment attached to an
     * UpsellActivity.
     */
    protected UpsellActivity host() {
        return (UpsellActivity) requireActivity();
    }

    public void showLoading() {
        host().showLoading();
    }

    public void hideLoadingImmediately() {
        host().hideLoading();
    }

    public void showRetryDialog(Runnable retry, Runnable cancel) {
        host().showRetryDialog(retry, cancel);
    }

    public void showSimpleAlert(String message) {
        host().alert(message, null);
    }

    /** A message with an accept button; onDismiss, if any, runs once it closes. */
    public void showSimpleAlert(String message, Consumer<DialogInterface> onDismiss) {
        // Unlike the one-argument form, this builds its own dialog, so the dismiss listener also
        // runs when the dialog is closed without the button.
        new AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.splash_accept, null)
                .setOnDismissListener(dialog -> {
                    if (onDismiss != null) onDismiss.accept(dialog);
                })
                .show();
    }

    public void openToast(String message) {
        Util.openToastOnActivity(host(), message);
    }

    public void finish() {
        host().finish();
    }

    public void goBackNavigation() {
        // Going through the dispatcher lets registered back callbacks run first; otherwise the
        // activity's back handling pops the last screen that changeFragment put on the back stack.
        host().getOnBackPressedDispatcher().onBackPressed();
    }

    /** The purchase's confirmation, paid with the product's default payment. */
    public void redirectPaymentFragment(ProductUpsell product) {
        // The product travels as arguments built by UpsellNavigationUtils, and the confirmation
        // lands on the back stack above this screen.
        host().changeFragment(UpsellActivity.SCREEN_CONFIRMATION, UpsellNavigationUtils.getBundleProductUpsell(product));
    }

    protected TextView text(int id) {
        // requireView throws if the view is not created yet or is already destroyed.
        return requireView().findViewById(id);
    }

    protected void show(int id, boolean show) {
        requireView().findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
