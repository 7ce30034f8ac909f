/*
 * Shows a confirmation dialog for finishing the plan whose id it is given, with a question built
 * from the user's name that the presenter supplies, and sends the dialog's button to the
 * presenter. The presenter reports back through the view methods here, which pass loading and
 * retry on to the hosting UpsellActivity. Once the presenter reports the plan finished, the dialog
 * closes and hands true to the callback given at creation.
 */
package com.alrarix.upsell.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.upsell.contract.DialogFinishSubscriptionMVP;
import com.alrarix.upsell.model.DialogFinishSubscriptionModel;
import com.alrarix.upsell.presenter.DialogFinishSubscriptionPresenter;
import com.draralor.imk.lib.R;

/** Asks to finish the user's current plan before another is bought, and finishes it. */
public class DialogFinishSubscriptionFragment extends DialogFragment implements DialogFinishSubscriptionMVP.View {

    /**
     * Key under which newInstance stores the plan id in the arguments that onCreateDialog reads
     * back.
     */
    private static final String PLAN = "plan";

    private DialogFinishSubscriptionPresenter presenter;
    private GenericCallback<Boolean> onFinished;
    private String message;

    /** planId: the plan the user has; onFinished runs once it is finished. */
    static DialogFinishSubscriptionFragment newInstance(int planId, GenericCallback<Boolean> onFinished) {
        DialogFinishSubscriptionFragment dialog = new DialogFinishSubscriptionFragment();
        Bundle args = new Bundle();
        args.putInt(PLAN, planId);
        dialog.setArguments(args);
        dialog.onFinished = onFinished;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getUserInfo runs before the builder reads message, so the question shows the name only
        // if setName has been called by then.
        presenter = new DialogFinishSubscriptionPresenter(this, new DialogFinishSubscriptionModel(requireContext(), requireArguments().getInt(PLAN)));
        presenter.getUserInfo();
        // The positive button gets a null listener here because getButton returns it only once the
        // dialog is shown; the show listener then attaches the click that calls the presenter.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setMessage(message)
                .setPositiveButton(R.string.upsell_finish_plan, null)
                .setNegativeButton(R.string.splash_close, null)
                .create();
        // the dialog stays while the plan is being finished
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> presenter.cancelPlan()));
        return dialog;
    }

    private UpsellActivity host() {
        return (UpsellActivity) requireActivity();
    }

    @Override
    public void showLoading() {
        host().showLoading();
    }

    @Override
    public void hideLoading() {
        host().hideLoading();
    }

    @Override
    public void cancelPlan() {
        dismiss();
        // Closes first, then reports success; a null callback only skips the report.
        if (onFinished != null) onFinished.onSuccess(true);
    }

    @Override
    public void showRetryDialog(Runnable retry, Runnable cancel) {
        host().showRetryDialog(retry, cancel);
    }

    @Override
    public void setName(String name) {
        message = getString(R.string.upsell_finish_plan_question, name);
    }
}
