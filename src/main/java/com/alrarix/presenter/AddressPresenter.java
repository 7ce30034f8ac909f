/*
 * Checks the address form for a family-plan group and asks the model to create the group; the
 * model reports back through onSuccessCreateGroup or onFailCreateGroup. Each field is tagged with
 * a code from 1 to 5 in a Pair, so an error can point the view at one field. The model arrives
 * through setModel after construction, and validateData and sendScreenName dereference it.
 */
package com.alrarix.presenter;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alrarix.interfaces.mvp.AddressMVP;
import com.alrarix.models.exceptions.PlanFamiliarException;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.utils.Util;

public class AddressPresenter implements AddressMVP.Presenter<AddressMVP.Model> {
    private final AddressMVP.View view;

    private AddressMVP.Model model;

    public AddressPresenter(AddressMVP.View view) {
        this.view = view;
    }

    // Only field 2 (interior number) may be left empty
    private boolean couldByEmpty(@AddressMVP.AddressFields int field) {
        return field == 2;
    }

    /**
     * Returns the first non-optional empty field in argument order, paired with the model's error
     * text. Null means every required field has text.
     */
    private Pair<Integer, String> validateEmptyFields(Pair<Integer, String>... fields) {
        for (Pair<Integer, String> field : fields) {
            if (TextUtils.isEmpty(field.second) && !couldByEmpty(field.first)) {
                return new Pair<>(field.first, model.getErrorMsg());
            }
        }
        return null;
    }

    /**
     * Only the zip field (code 5) is checked. For example, "1234" fails on length and "00000"
     * fails as invalid, while "01234" passes. Longer values are not rejected here.
     */
    private Pair<Integer, String> validateErrorFields(Pair<Integer, String>... fields) {
        for (Pair<Integer, String> field : fields) {
            if (field.first == 5) {
                String zip = field.second;
                if (TextUtils.isEmpty(zip) || zip.length() < 5) {
                    return new Pair<>(field.first, model.getErrorAddressLength(5));
                } else if (zip.equals("00000")) {
                    return new Pair<>(field.first, model.getErrorInvalidZIP(5));
                }
            }
        }
        return null;
    }

    @Override
    public void onFailCreateGroup(Throwable error) {
        view.hideLoadingImmediately();
        // A family-plan error code may map to a custom message. If it maps to none, or the error
        // is of any other type, the retry dialog shows.
        if (error instanceof PlanFamiliarException) {
            String customMessage = FamilyPlanUtils.getErrorMessage(((PlanFamiliarException) error).getCode());
            if (Util.isEmpty(customMessage)) {
                view.showRetryDialog();
            } else {
                view.showSimpleAlert(customMessage);
            }
        } else {
            view.showRetryDialog();
        }
    }

    @Override
    public void onSuccessCreateGroup() {
        view.hideLoadingImmediately();
        view.redirectFamilyPlanHome();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void validateData(
            String emitterName,
            String street,
            String interiorNumber,
            String neighborhood,
            String zip
    ) {
        // Each trim dereferences its argument, so a null string throws here.
        Pair<Integer, String> fieldEmitterName = new Pair<>(1, emitterName.trim());
        Pair<Integer, String> fieldStreet = new Pair<>(3, street.trim());
        Pair<Integer, String> fieldInteriorNumber = new Pair<>(2, interiorNumber.trim());
        Pair<Integer, String> fieldNeighborhood = new Pair<>(4, neighborhood.trim());
        Pair<Integer, String> fieldPostalCode = new Pair<>(5, zip.trim());

        // The argument order (1, 3, 2, 4, 5) decides which empty field is reported when several
        // are empty.
        Pair<Integer, String> error = validateEmptyFields(
                fieldEmitterName, fieldStreet, fieldInteriorNumber, fieldNeighborhood, fieldPostalCode
        );

        // The zip format is checked only after no field is empty.
        if (error == null)
            error = validateErrorFields(fieldPostalCode);


        // Validation sees the trimmed text, and trimmed values are sent.
        if (error == null) {
            view.showLoading();
            model.requestCreateGroup(
                    emitterName.trim(),
                    street.trim(),
                    interiorNumber.trim(),
                    neighborhood.trim(),
                    zip.trim()
            );
        } else {
            // Only one error is shown per attempt.
            view.setError(error.first, error.second);
        }
    }

    @Override
    public void setModel(AddressMVP.Model model) {
        this.model = model;
    }

    @Override
    public void sendScreenName() {
        model.sendScreenName();
    }

}
