package com.alrarix.interfaces.mvp;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The billing address that creates the family plan's group. */
public interface AddressMVP {

    /** The fields: 1 the name on the bill, 2 the interior number, 3 the street, 4 the neighborhood, 5 the ZIP code. */
    @IntDef({1, 2, 3, 4, 5})
    @Retention(RetentionPolicy.SOURCE)
    @interface AddressFields {
    }

    interface Presenter<M> {
        void setModel(M model);

        void sendScreenName();

        void validateData(String emitterName, String street, String interiorNumber, String neighborhood, String zip);

        void onSuccessCreateGroup();

        void onFailCreateGroup(Throwable error);
    }

    interface View {
        void showLoading();

        void hideLoadingImmediately();

        void setError(@AddressFields int field, String message);

        void showRetryDialog();

        void showSimpleAlert(String message);

        void redirectFamilyPlanHome();
    }

    interface Model {
        String getErrorMsg();

        String getErrorAddressLength(int length);

        String getErrorInvalidZIP(int length);

        void requestCreateGroup(String emitterName, String street, String interiorNumber, String neighborhood, String zip);

        void sendScreenName();
    }
}
