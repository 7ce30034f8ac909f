/*
 * Turns the product list fetched by the model into the onboarding upsell screen and forwards the
 * chosen product to payment. init drives everything: it shows loading, asks the model for
 * products, and on success fills the view (phone number, benefits pager, legal text, weekly and
 * monthly cards) before hiding loading. On failure it offers a retry that re-runs init. The two
 * product fields are filled only during that success pass, and the click handlers later read them
 * back.
 */
package com.alrarix.upsell.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.upsell.contract.UpsellOnboardingMVP;
import com.alrarix.upsell.model.vo.ProductUI;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UpsellOnboardingPresenter implements UpsellOnboardingMVP.Presenter {

    private final UpsellOnboardingMVP.View view;
    private final UpsellOnboardingMVP.Model model;
    /**
     * Stays null until init's success path has seen a product with id 39; clickButtonMonthly
     * passes whatever is stored here.
     */
    private ProductUpsell productUpsellMonthly;
    /**
     * Same as the monthly field, but filled by a product with id 38.
     */
    private ProductUpsell productUpsellWeekly;

    public UpsellOnboardingPresenter(@NonNull UpsellOnboardingMVP.View view,
                                     @NonNull UpsellOnboardingMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Joins symbol and price with no separator, so a symbol "$" and a price "4.99" give "$4.99".
     */
    private String getPrice(@NonNull ProductUpsell productUpsell){
        return productUpsell.getSymbol() + productUpsell.getPrice();
    }

    /**
     * Builds the text key from the product UI id, so id 7 looks up "plan7_periodicity" and yields
     * "/" plus that text. A null UI gives an empty suffix.
     */
    private String getPeriodicity(@Nullable ProductUI productUI){
        if(productUI != null){
            int productId = productUI.getId();
            return String.format("/%s", model.getApaText("plan"+productId+"_periodicity"));
        }
        return "";
    }

    private void setMobileNumber(@NonNull List<ProductUpsell> products){
        // Only the first product decides whether the phone number is shown; with none, it is not.
        if(!Util.isEmpty(products) && model.hasMobilePayment(products.get(0))){
            view.setNumberPhone(model.getPhoneNumber());
        }
    }

    private void setPlanDetail(@NonNull List<ProductUpsell> products){
        if(!Util.isEmpty(products)){
            for(ProductUpsell product: products){
                // Ids other than 39 and 38 are skipped, and a later duplicate id overwrites the
                // stored product and card.
                switch (product.getId()){
                    case 39://Monthly
                        productUpsellMonthly = product;
                        view.setProductCardMonthly(
                                model.getApaText("btn_upsell_onboarding_monthly"),
                                getPrice(product),
                                getPeriodicity(product.getProductUI()));
                        break;
                    case 38://Weekly
                        productUpsellWeekly = product;
                        view.setProductCardWeekly(
                                model.getApaText("btn_upsell_onboarding_weekly"),
                                getPrice(product),
                                getPeriodicity(product.getProductUI()));
                        break;
                }
            }
        }
    }

    private void showLegal(){
        String legal = model.getApaText("upsell_legal");
        // The text is set even when empty, in which case the legal view is only hidden.
        view.showLegal(!Util.isEmpty(legal));
        view.setTextLegal(legal);
    }

    @Override
    public void init() {
        view.showLoading();
        model.getListProducts( products -> {
                    setMobileNumber(products);
                    // The cast requires the model to deliver an ArrayList; any other List type
                    // throws here.
                    view.saveProducts((ArrayList<ProductUpsell>) products);
                    view.setLabelImage(model.getApaText("new"));
                    view.setPager(model.getBenefits(), model.getScrollInterval());
                    showLegal();
                    setPlanDetail(products);
                    view.hideLoadingImmediately();
                    view.showPincode(model.isPincodeEnable());
                }, error -> {
                    view.hideLoadingImmediately();
                    // Retry re-enters init from the start, showing loading again; the other choice
                    // closes the screen.
                    view.showRetryDialog(this::init, view::finish);
                });
    }

    @Override
    public void clickButtonMonthly() {
        view.redirectPaymentFragment(productUpsellMonthly);
    }

    @Override
    public void clickButtonWeekly() {
        view.redirectPaymentFragment(productUpsellWeekly);
    }

    @Override
    public void onDestroyView(){
        // Lets the model drop requests still in flight, such as the product fetch started by init.
        model.cancelPendingRequests();
    }

}
