/*
 * Presents the upsell plans the user can choose from and routes each choice. `init` shows loading
 * and fetches the products; the view shows them, a cached add-ons entry is dropped, and loading
 * hides. Selecting a card sends an event and branches on product id and UI type to the payment,
 * profile, URL or add-payment flows. Cancelling takes two calls: `onCancelPlan` stores the product
 * and sets the dialog types, and `onConfirmCancelSubscription` later reads those fields, so it
 * relies on `onCancelPlan` having run first. Adding a payment rewrites each product's payment list
 * in place and rebuilds the pager, while `filterList` trims the list by whether the model has a
 * payment group.
 */
package com.alrarix.upsell.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.mapper.PaymentUpselllMapper;
import com.alrarix.profile_menu.presenter.ProfileMenuPresenter;
import com.alrarix.upsell.contract.AddonsUpsellChooserMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CancelPlan;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddonsUpsellChooserPresenter implements AddonsUpsellChooserMVP.Presenter {

    //region PRIVATE PROPERTIES
    private static final Boolean isPreviewUpdate = false;
    /**
     * Holds the last selected plan so `continueAfterGrantAddressPermission` can replay that
     * selection. It stays null until a card is selected.
     */
    private ProductUpsell currentProductUpsell;
    private final AddonsUpsellChooserMVP.Model model;
    private final AddonsUpsellChooserMVP.View view;
    /**
     * Both dialog types are set only by `getTypeDialog`. They start at 0, and an id outside its
     * cases leaves the previous values in place.
     */
    private int cancelDialogType;
    private int genericDialogType;
    /**
     * Set by `onCancelPlan`; this product, not the argument of `onConfirmCancelSubscription`, is
     * what the cancellation request receives.
     */
    private ProductUpsell productUpsellToCancel;
    //endregion


    //region CONSTRUCTOR
    public AddonsUpsellChooserPresenter(AddonsUpsellChooserMVP.View view, AddonsUpsellChooserMVP.Model model) {
        this.view = view;
        this.model = model;
    }
    //endregion

    //region PRIVATE METHODS
    private void addPaymentGroup(PaymentVO paymentVO, ArrayList<ProductUpsell> products) {
        // Removal waits until after the loop so the loop indices stay valid. Only the last
        // matching index is kept: with payment id "MOBILE" and a product 201 at index 2, that one
        // item is removed after every product has been flagged and updated.
        int idxRemove = -1;
        ProductUpsell productUpsell;
        for (int i = 0, size = products.size(); i < size; i++) {
            productUpsell = products.get(i);
            if ("MOBILE".equals(paymentVO.getId()) && productUpsell.getId() == 201) {
                idxRemove = i;
            }
            productUpsell.setHasPaymentGroup(true);
            PaymentUpselllMapper paymentUpselllMapper = new PaymentUpselllMapper();
            List<PaymentUpsell> paymentsUpsell = productUpsell.getPaymentAvailableList();
            // A product with no payments yet gets the new payment mapped through `reverseMap` and
            // appended.
            if (Util.isEmpty(paymentsUpsell)) {
                paymentsUpsell.add(getPaymentUpsellMobile(paymentUpselllMapper, paymentVO));
            } else {
                int counter = 0;
                // Otherwise each existing entry with id 1 is flagged default and takes the new
                // payment's user payment id, status and account. Entries with other ids are
                // untouched, and nothing is appended.
                while (counter < paymentsUpsell.size()) {
                    if (paymentsUpsell.get(counter).getId() == 1) {
                        PaymentUpsell paymentUpsellMobile = paymentsUpsell.get(counter);
                        paymentUpsellMobile.setDefault(true);
                        paymentUpsellMobile.setIdUserPayment(paymentVO.getIdUserPayment());
                        paymentUpsellMobile.setStatus(paymentVO.getStatus());
                        paymentUpsellMobile.setAccount(paymentVO.getAccount());
                    }
                    counter++;
                }
            }

        }

        if (idxRemove >= 0) {
            products.remove(idxRemove);
        }
    }

    private String getFormatDateWithMonthName(String date) {
        // Expects day/month/year separated by "/". Day 5 and month 3 set the calendar to day 5 of
        // Calendar month 2, because Calendar months start at 0. The result is formatted with the
        // `format_full_date` metadata pattern in the stored country's locale. Fewer than three
        // parts throw `ArrayIndexOutOfBoundsException`, and non-numeric parts throw
        // `NumberFormatException`.
        String[] dateString = date.split("/");
        Context context = MyApplication.getAppContext();
        String countryCode = Store.getCountryCode(context);
        String langCode = Store.getLangByCountry(countryCode);
        Locale locale = new Locale(langCode, countryCode);
        DateFormat dateFormat = new SimpleDateFormat(ApaManager.getInstance().getMetadata().getString("format_full_date"), locale);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(dateString[2]), Integer.parseInt(dateString[1]) - 1, Integer.parseInt(dateString[0]));
        return dateFormat.format(calendar.getTime());

    }

    private String getPaymentAnalytics(PaymentVO paymentSelected) {
        // The others label is kept for a null payment and for any id without a case.
        String analyticKey = "ANALYTICS_KEY_LABEL_OTHERS";
        if (paymentSelected != null)
            switch (paymentSelected.getId()) {
                case "CREDIT_CARD":
                    analyticKey = "ANALYTICS_KEY_LABEL_CREDIT_CARD";
                    break;
                case "TELMEX":
                    analyticKey = "ANALYTICS_KEY_LABEL_TELMEX";
                    break;
                case "MOBILE":
                    analyticKey = "ANALYTICS_KEY_CARRIER";
            }

        return analyticKey;
    }

    private void getTypeDialog(int productId) {
        // Only the listed ids change the fields. For example, 66 gives cancel type 1 and generic
        // type 2, and 64 gives 2 and 3.
        switch (productId) {
            case 38:
            case 65:
            case 67:
                cancelDialogType = 0;
                genericDialogType = 1;
                break;
            case 39:
            case 66:
            case 68:
                cancelDialogType = 1;
                genericDialogType = 2;
                break;
            case 64:
                cancelDialogType = 2;
                genericDialogType = 3;
                break;
        }
    }

    private boolean hasPreviousSubscription(List<ProductUpsell> products) {
        // Takes the preview flag of the first product that has a subscription, skipping null
        // products and products without one, and compares it with the flag the model stored. When
        // no product has a subscription, the result is true only if the stored flag is false.
        Boolean isCurrentPlanPreview = null;
        if (!Util.isEmpty(products)) {
            for (ProductUpsell productUpsell : products) {
                if (productUpsell == null
                        || productUpsell.getUserInfoUpsell().getSubscription() == null) {
                    continue;
                }
                isCurrentPlanPreview = productUpsell.getUserInfoUpsell().getSubscription().isPreview();
                break;
            }
        }

        if (isCurrentPlanPreview == null) {
            return !model.getSubscriptionFromSP();
        }

        return (model.getSubscriptionFromSP() != isCurrentPlanPreview);
    }

    private boolean isPaymentTypeAmco(ProductUpsell productSelected) {
        // Only an active payment value of -5 matches. A null product or null user info gives
        // false.
        return productSelected != null &&
                productSelected.getUserInfoUpsell() != null &&
                productSelected.getUserInfoUpsell().getActivePayment() == -5;
    }

    private void getListProducts(final int productType) {
        // On success the view gets the list plus the deeplink check for the product type. The
        // cached add-ons plan entry is then deleted if present, the familiar-plan handling runs,
        // and loading hides last. On error, retry reloads with the same type and the other action
        // finishes the screen.
        model.getListProducts(list -> {
            view.showProducts(list, view.validateDeeplink(productType));
            if (!Util.isEmpty(MemCacheHelper.getInstance().getMemCache(ProfileMenuPresenter.KEY_PLAN_MUSICS_ADDONS))) {
                MemCacheHelper.getInstance().deleteFromCache(ProfileMenuPresenter.KEY_PLAN_MUSICS_ADDONS);
            }
            view.handleIfComesFromFamiliarPlan();
            view.hideLoadingImmediately();
        }, error -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(() -> getListProducts(productType), view::finish);
        });
    }

    private PaymentUpsell getPaymentUpsellMobile(PaymentUpselllMapper paymentUpselllMapper, PaymentVO paymentVO) {
        return paymentUpselllMapper.reverseMap(paymentVO);
    }

    private boolean isFamilyPlanBlocked(ProductUpsell productSelected) {
        return productSelected != null && productSelected.getUserInfoUpsell() != null && productSelected.getUserInfoUpsell().isHasfamilyPlanBlocked();
    }
    //endregion


    //region PUBLIC METHODS
    @Override
    public void continueAfterGrantAddressPermission() {
        onSelectedCardPlan(currentProductUpsell);
    }

    @Override
    public String getApaText(String key) {
        return model.getApaText(key);
    }

    @Override
    public boolean hasPayment() {
        return model.hasPaymentGroup();
    }

    @Override
    public void onAddPayment(PaymentVO paymentVO, ArrayList<ProductUpsell> products) {
        // The model flag is set first, so later `hasPayment` and `filterList` calls see a payment
        // group. The pager is rebuilt on the tab the view reports as current.
        model.setHasPaymentGroup(true);
        addPaymentGroup(paymentVO, products);
        view.initializePager(view.getCurrentTab());
    }

    @Override
    public void onDestroy() {
        model.cancelPendingRequests();
    }

    @Override
    public void init(int productIdFromDeeplink) {
        view.showLoading();
        getListProducts(productIdFromDeeplink);
    }

    @SuppressLint({"WrongConstant", "SwitchIntDef"})
    @Override
    public void onCancelPlan(@NonNull ProductUpsell productSelected, String date) {
        // The product and dialog types are stored before the date is formatted. A malformed date
        // therefore throws after these fields have already changed and before the dialog shows.
        int typeProductSelectedId = productSelected.getId();
        this.productUpsellToCancel = productSelected;
        getTypeDialog(typeProductSelectedId);
        String formatedDate = getFormatDateWithMonthName(date);
        view.showCancelPlanDialog(productSelected, formatedDate);
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onConfirmCancelSubscription(ProductUpsell productSelected) {
        view.showLoading();
        // On success the alert uses the `genericDialogType` set by `onCancelPlan`. Its action
        // posts `CancelPlan` on the bus before finishing. On error, retry calls this method again
        // with the same argument and the other action navigates back.
        model.requestPlanCancellation(onSuccess -> {
            int typeProductSelectedId = productSelected.getId();
            view.hideLoadingImmediately();

            view.showAlertDialog(genericDialogType, () -> {
                BusProvider.getInstance().post(new CancelPlan());
                view.finish();
            });

        }, onError -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(() -> onConfirmCancelSubscription(productSelected), view::goBackNavigation);
        }, this.productUpsellToCancel);
    }

    @Override
    public void onError() {
        view.hideLoadingImmediately();
        // Dismissing the alert finishes the screen.
        view.showSimpleAlert(model.getApaText("msg_error_net_login"), dialog -> view.finish());
    }

    @Override
    public void onItunesPayment() {
        view.showDialogItunes();
    }

    @Override
    public void onMoreInfoClick(@NonNull ProductUpsell productSelected) {
        view.showCompareView(productSelected);
    }

    @Override
    public void onSelectedCardPlan(@NonNull ProductUpsell productSelected) {
        // The selection is stored first so it can be replayed after the address permission. The
        // plan event with id and price is sent on every branch.
        this.currentProductUpsell = productSelected;
        model.sendEventPlan(productSelected.getId(), productSelected.getPrice());
        // Id 64 is checked before the UI type. A blocked family plan shows an alert, a -5 payment
        // type shows a toast and finishes, and otherwise incomplete user data goes to the profile
        // screen instead of payment.
        if (productSelected.getId() == 64) {
            if (this.isFamilyPlanBlocked(productSelected)) {
                view.showSimpleAlert(model.getApaText("family_plan_blocked"));
            } else if (isPaymentTypeAmco(productSelected)) {
                view.openToast(model.getApaText("fp_amco_alert"));
                view.finish();
            } else {
                if (!model.isUserCompleteData()) {
                    view.redirectProfileFragment(productSelected);
                } else {
                    view.redirectPaymentFragment(productSelected);
                }
            }
        } else if (productSelected.getProductUI() != null && productSelected.getProductUI().getType() == 4) {
            if (!Util.isEmpty(productSelected.getProductUI().getClickUrl())) {
                view.openURL(productSelected.getProductUI().getClickUrl());
            } else {
                view.openToast(model.getApaText("gracenote_error_message"));
            }
        } else if (productSelected.getProductUI() != null && productSelected.getProductUI().getType() == 6) {
            view.onAddPayment(new PaymentVO("MOBILE"));
        } else {
            view.redirectPaymentFragment(productSelected);
        }
    }

    @Override
    public void sendScreenName() {
        model.sendScreenName();
    }
    //endregion
    @Override
    public ArrayList<ProductUpsell> filterList(ArrayList<ProductUpsell> listResult) {
        // With a payment group, type-6 products are removed from the list passed in and that same
        // list is returned. Without one, a new list holds only the products allowed without a
        // payment method, and the input is left unchanged.
        if (model.hasPaymentGroup()) {
            ArrayList<ProductUpsell> listOnlyAvailable = new ArrayList<>();
            for (int i = 0, size = listResult.size(); i < size; i++) {
                if (listResult.get(i).getProductUI() != null && listResult.get(i).getProductUI().getType() == 6) {
                    listOnlyAvailable.add(listResult.get(i));
                }
            }
            if (!listOnlyAvailable.isEmpty()) {
                for (ProductUpsell productUpsell : listOnlyAvailable) {
                    listResult.remove(productUpsell);
                }
            }

            return listResult;
        } else {
            ArrayList<ProductUpsell> auxListResult = new ArrayList<>();
            for (ProductUpsell productUpsell : listResult) {
                if (productUpsell.showWithoutPaymentMethod()) {
                    auxListResult.add(productUpsell);
                }
            }
            return auxListResult;
        }
    }
}
