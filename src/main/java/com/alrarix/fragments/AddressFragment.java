/*
 * Sets up an AddressPresenter with its AddressModel when the view is created, and sends the screen
 * name. The create button passes the five address inputs to the presenter to validate. The
 * presenter answers through the View methods: it marks one input with an error, offers a retry
 * that runs validation again, or switches the upsell host to the family plan screen.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.AddressMVP;
import com.alrarix.mvp.models.AddressModel;
import com.alrarix.presenter.AddressPresenter;
import com.alrarix.upsell.view.UpsellActivity;
import com.alrarix.upsell.view.UpsellBaseFragment;
import com.draralor.imk.lib.R;

/** The family plan's billing address: it creates the user's family group, whose home then opens. */
public class AddressFragment extends UpsellBaseFragment implements AddressMVP.View {

    /** The inputs by AddressMVP.AddressFields. */
    private static final int[] FIELDS = {R.id.address_name, R.id.address_interior, R.id.address_street, R.id.address_neighborhood, R.id.address_zip};

    private AddressPresenter presenter;

    public AddressFragment() {
        super(R.layout.fragment_address);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The presenter is created first because the model is built with it and then set back on
        // it.
        presenter = new AddressPresenter(this);
        presenter.setModel(new AddressModel(presenter, requireContext()));
        presenter.sendScreenName();
        view.findViewById(R.id.address_create).setOnClickListener(v -> validate());
    }

    private EditText field(@AddressMVP.AddressFields int field) {
        // Field numbers run from 1 to 5, so field 1 reads FIELDS[0] (address_name) and field 5
        // reads FIELDS[4] (address_zip).
        return requireView().findViewById(FIELDS[field - 1]);
    }

    private void validate() {
        // Reads the inputs' text at the moment of the tap.
        presenter.validateData(field(1).getText().toString(), field(3).getText().toString(), field(2).getText().toString(),
                field(4).getText().toString(), field(5).getText().toString());
    }

    @Override
    public void setError(@AddressMVP.AddressFields int field, String message) {
        field(field).setError(message);
        // Focusing the input brings it and its error into view.
        field(field).requestFocus();
    }

    @Override
    public void showRetryDialog() {
        // The retry reads the inputs again, so edits made in the meantime are sent.
        showRetryDialog(this::validate, null);
    }

    @Override
    public void redirectFamilyPlanHome() {
        // Leaves the address form for the family plan home in the same upsell host.
        host().changeFragment(UpsellActivity.SCREEN_FAMILY_PLAN);
    }
}
