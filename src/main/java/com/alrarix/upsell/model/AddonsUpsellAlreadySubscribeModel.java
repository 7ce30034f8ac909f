/*
 * Holds one product read from the screen's arguments and the payment option chosen for it, and
 * sends the purchase to "upsell/buy/" through UpsellBaseModel's request helper. Display texts come
 * from getApaText with keys built from the product id, the product type or the payment name. A
 * flag records that the user's previous plan has been finished, and it lasts as long as the model.
 * When the product argument is missing, product stays null and the getters that read it fail, so
 * callers check hasProductUpsell first.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.upsell.contract.AddonsUpsellAlreadySubscribeContract;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.utils.Util;

import java.util.List;
import java.util.Map;

public class AddonsUpsellAlreadySubscribeModel extends UpsellBaseModel implements AddonsUpsellAlreadySubscribeContract.Model {

    private final ProductUpsell product;
    /**
     * Null when no option is selected or marked default, or when the chosen index is out of range.
     */
    private PaymentUpsell payment;
    /**
     * Set by removeSubscriptionProduct; once true, hasFinishPreviousSubscription answers false for
     * good.
     */
    private boolean previousSubscriptionRemoved;

    /** The product under ProductUpsell.ID, paid with its option "payment_selected" or else its default one. */
    public AddonsUpsellAlreadySubscribeModel(Context context, Bundle args) {
        super(context);
        product = args.getParcelable(ProductUpsell.ID);
        // Without a product, payment also stays null.
        if (product == null) return;
        List<PaymentUpsell> payments = product.getPaymentAvailableList();
        int selected = args.getInt("payment_selected", -1);
        // The loop runs only when no valid index came in, and the first default wins. Example:
        // options [card, mobile (default), other (default)] with no "payment_selected" stop at i =
        // 1, so mobile is chosen.
        for (int i = 0; selected < 0 && i < payments.size(); i++) {
            if (payments.get(i).isDefault()) selected = i;
        }
        // Example: "payment_selected" = 5 with two options fails the range check, so payment is
        // null rather than an exception.
        payment = selected >= 0 && selected < payments.size() ? payments.get(selected) : null;
    }

    /** Answers whether the purchase was made; the billing service refuses it otherwise. */
    @Override
    public void buyConfirm(GenericCallback<Boolean> success, ErrorCallback error) {
        // The payment is sent by name. With no payment, String.valueOf turns the null name into
        // the text "null". The value passed to success is the response's "purchased" flag.
        request("upsell/buy/", Map.of("product", product.getId(), "payment", String.valueOf(getIdPayment())),
                response -> response.optBoolean("purchased"), success, error);
    }

    @Override
    public boolean isServiceProduct(int idProduct) {
        // True only when the id is this screen's product and that product is a service.
        return product.getId() == idProduct && product.isService();
    }

    @Override
    public int getProductType() {
        return product.getType();
    }

    @Override
    public int getMobileIcon() {
        return android.R.drawable.ic_menu_call;
    }

    @Override
    public int getIcon() {
        return android.R.drawable.btn_star_big_on;
    }

    @Override
    public ProductUpsell getProductUpsell() {
        return product;
    }

    @Override
    public String getIdPayment() {
        // The payment's name serves as its id, as the text key in getPayment, and as the "MOBILE"
        // check in getIconPayment.
        return payment == null ? null : payment.getName();
    }

    @Override
    public void sendEvent(Context context, String name, Bundle bundle) {
        FirebaseEngagement.sendEvent(context, name, bundle);
    }

    @Override
    public String getPaymentDetail(int productType) {
        // Example: productType 2 looks up the key "payment_detail_2".
        return getApaText("payment_detail_" + productType);
    }

    @Override
    public boolean hasPayment() {
        // A payment with an empty account counts as none.
        return payment != null && Util.isNotEmpty(payment.getAccount());
    }

    @Override
    public int getIconPayment() {
        // A payment named exactly "MOBILE" gets the phone icon; any other payment, or none, gets
        // the agenda icon.
        return "MOBILE".equals(getIdPayment()) ? android.R.drawable.ic_menu_call : android.R.drawable.ic_menu_agenda;
    }

    @Override
    public String getAccountPayment() {
        // Reads payment without a check, so it is called only when hasPayment is true.
        return payment.getAccount();
    }

    /** A plan, bought while the user has another plan, needs that one finished first. */
    @Override
    public boolean hasFinishPreviousSubscription(int idProduct) {
        ProductUpsell.UserInfoUpsell info = product.getUserInfoUpsell();
        // Example: the user holds plan 3 and buys product 5, which is not a service: the answer is
        // true. Buying 3 again, holding plan 0, or buying a service gives false.
        return !previousSubscriptionRemoved && !product.isService() && info != null && info.getPlan() != 0 && info.getPlan() != idProduct;
    }

    @Override
    public void removeSubscriptionProduct() {
        // Only the flag changes; no request is sent from here.
        previousSubscriptionRemoved = true;
    }

    @Override
    public boolean hasProductUpsell() {
        return product != null;
    }

    @Override
    public String getTitle() {
        return product.getTitle();
    }

    @Override
    public String getPrice() {
        // The symbol goes straight before the price, so "$" and "9.99" give "$9.99".
        return product.getSymbol() + product.getPrice();
    }

    @Override
    public String getPayment() {
        // Empty text when no payment is selected; otherwise the text keyed by the payment's name.
        return payment == null ? "" : getApaText(payment.getName());
    }

    @Override
    public String getPeriodicity() {
        // Example: product id 12 looks up "plan12_periodicity".
        return getApaText("plan" + product.getId() + "_periodicity");
    }

    @Override
    public String getTermsAndConditions() {
        return getApaText("upsell_terms");
    }

    @Override
    public String getLegal() {
        return getApaText("upsell_legal");
    }

    @Override
    public void onDestroy() {
        // Stops in-flight requests, so their callbacks do not reach a destroyed presenter.
        cancelPendingRequests();
    }
}
