/*
 * Holds the state of the plan purchase screen: the fetched products and payment options, the
 * picker's plan entries, the chosen plan, and texts looked up by key. The fetch methods return
 * results through callbacks. These are handed back through setProductRequest and
 * setPaymentOptions, and the getters that read products or payment options depend on that having
 * happened. The chosen plan's product id goes with the code request, and the SMS request carries
 * only the phone number.
 */
package com.alrarix.upsell.model;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.contract.UpsellContract;
import com.alrarix.upsell.model.vo.PlanPicker;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpsellModel extends UpsellBaseModel implements UpsellContract.Model {

    /**
     * Null until setPaymentOptions; until then the digit limits read 0 and hasPaymentMethod false.
     */
    private PaymentOptionsReq paymentOptions;
    private ProductsReq productsReq;
    /**
     * Rebuilt in place on each setProductRequest; getListPlans hands out this same list object.
     */
    private final List<PlanPicker> plans = new ArrayList<>();
    private PlanPicker planSelected;

    public UpsellModel(Context context) {
        super(context);
    }

    @Override
    public String getTextEmptyField() {
        return getApaText("required_field");
    }

    @Override
    public String getTextErrorLength() {
        return getApaText("enter_valid_number");
    }

    @Override
    public int getMinDigits() {
        return paymentOptions == null ? 0 : paymentOptions.getMinDigits();
    }

    @Override
    public int getMaxDigits() {
        return paymentOptions == null ? 0 : paymentOptions.getMaxDigits();
    }

    @Override
    public boolean hasPaymentMethod() {
        return paymentOptions != null && paymentOptions.hasPaymentMethod();
    }

    @Override
    public PlanPicker getPlanSelected() {
        return planSelected;
    }

    @Override
    public void setPlanSelected(PlanPicker plan) {
        planSelected = plan;
    }

    @Override
    public String getErrorNoSelection() {
        return getApaText("select_plan");
    }

    @Override
    public String getButtonTextBundle() {
        return getApaText("btn_upsell_bundle");
    }

    @Override
    public String getButtonTextActivate() {
        return getApaText("btn_upsell_activate");
    }

    @Override
    public boolean hasToShowInfo(PlanPicker plan) {
        return plan.getProduct() != null;
    }

    /** The plan's price and period. */
    @Override
    public String getTextInfo(PlanPicker plan) {
        ProductUpsell product = plan.getProduct();
        // Needs a plan with a product, as hasToShowInfo reports. For symbol "$", price "99" and id
        // 3 this gives "$99 " followed by the text under key plan3_periodicity.
        return product.getSymbol() + product.getPrice() + " " + getApaText("plan" + product.getId() + "_periodicity");
    }

    @Override
    public void fetchListPlans(GenericCallback<ProductsReq> success, ErrorCallback error) {
        requestProducts(success, error);
    }

    @Override
    public void fetchUserPaymentOptions(GenericCallback<PaymentOptionsReq> success, ErrorCallback error) {
        request("upsell/paymentOptions/", null, PaymentOptionsReq::new, success, error);
    }

    @Override
    public void setPaymentOptions(PaymentOptionsReq paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    /** The plans (not the add-ons) become the picker's entries. */
    @Override
    public void setProductRequest(ProductsReq productsReq) {
        this.productsReq = productsReq;
        // Clearing first keeps a second response from adding entries twice; add-ons (service
        // products) are skipped and each plan entry gets type 1.
        plans.clear();
        for (ProductUpsell product : productsReq.getProducts()) {
            if (!product.isService()) plans.add(new PlanPicker(product.getTitle(), 1, product));
        }
    }

    @Override
    public List<String> getListBullets() {
        return productsReq.getBullets();
    }

    /** The store's flag. */
    @Override
    public int getImageByStore() {
        return Store.getCountryFlag(Store.getCountryCode(context));
    }

    @Override
    public String getPhoneNumber() {
        return paymentOptions.getPhoneNumber();
    }

    @Override
    public List<PlanPicker> getListPlans() {
        return plans;
    }

    /** A single plan is chosen for the user. */
    @Override
    public boolean hasPreSelectedPicker(List<PlanPicker> plans) {
        // Exactly one plan means it is preselected, and getPreSelectedPicker then returns that
        // single entry.
        return plans.size() == 1;
    }

    @Override
    public PlanPicker getPreSelectedPicker(List<PlanPicker> plans) {
        return plans.get(0);
    }

    @Override
    public void fetchCode(String phone, String code, GenericCallback<Boolean> success, ErrorCallback error) {
        // With no plan chosen, or a plan without a product, 0 is sent as the product.
        int product = planSelected == null || planSelected.getProduct() == null ? 0 : planSelected.getProduct().getId();
        // Map.of rejects null values, so phone and code must be non-null; the result is the
        // response's "purchased" flag, false when absent.
        request("upsell/code/", Map.of("phone", phone, "code", code, "product", product),
                response -> response.optBoolean("purchased"), success, error);
    }

    @Override
    public String getTextInvalidCode() {
        return getApaText("invalid_code");
    }

    @Override
    public String getTextSeeMore() {
        return productsReq.getPromotionSeeMoreInfo();
    }

    @Override
    public void fetchSMS(String phone, GenericCallback<Boolean> success, ErrorCallback error) {
        // The result is the response's "sent" flag, false when absent.
        request("upsell/sms/", Map.of("phone", phone), response -> response.optBoolean("sent"), success, error);
    }

    @Override
    public String getTextInvalidPhone() {
        return getApaText("invalid_phone");
    }
}
