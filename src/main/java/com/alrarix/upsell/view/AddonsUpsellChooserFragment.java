/*
 * Lists the products on two tabs, plans first and add-ons second, as one button per product plus a
 * second button when the product has an add-on page. The presenter loads the products for the
 * product id linked in the host's intent and calls showProducts, which picks the tab. Every tab
 * selection, whether by the user or by code, rebuilds the cards through initializePager. A
 * subscribed product's button leads to cancellation, or to a store notice when the app store bills
 * it; any other product's button starts a purchase. A payment added on the activation screen
 * returns as a fragment result and goes to the presenter with the current products.
 */
package com.alrarix.upsell.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.view.ActivationNumberFragment;
import com.alrarix.upsell.contract.AddonsUpsellChooserMVP;
import com.alrarix.upsell.model.AddonsUpsellChooserModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.AddonsUpsellChooserPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.draralor.imk.lib.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/** The plans and add-ons on two tabs of cards: buy one, open an add-on's page, or cancel one the user has. */
public class AddonsUpsellChooserFragment extends UpsellBaseFragment implements AddonsUpsellChooserMVP.View {

    /** The product that the flow opens on (a link's, or the family plan's), in the host's intent. */
    public static final String EXTRA_PRODUCT = "product_id";
    /** Set when the family plan's offer opens the flow: its product is chosen at once. */
    public static final String EXTRA_FAMILY_PLAN = "family_plan";
    /**
     * Product id of the family plan, selected at once when the family-plan extra is set.
     */
    private static final int FAMILY_PLAN = 64;

    private AddonsUpsellChooserPresenter presenter;
    /**
     * Empty until showProducts replaces it, so tab clicks and payment results before then see no
     * products.
     */
    private ArrayList<ProductUpsell> products = new ArrayList<>();
    private TabLayout tabs;

    public AddonsUpsellChooserFragment() {
        super(R.layout.fragment_upsell_chooser);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        tabs = view.findViewById(R.id.upsell_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.upsell_tab_plans));
        tabs.addTab(tabs.newTab().setText(R.string.upsell_tab_addons));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab from code also lands here, which is how initializePager's early
                // return still ends with the cards drawn.
                initializePager(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        PaymentGroup paymentGroup = getArguments() == null ? null : getArguments().getParcelable(PaymentGroup.ID);
        presenter = new AddonsUpsellChooserPresenter(this, new AddonsUpsellChooserModel(requireContext(), paymentGroup));
        presenter.sendScreenName();
        // Bound to the view's lifecycle so the listener goes away with the view; the result's
        // PAYMENT_VO parcel is the added payment.
        getParentFragmentManager().setFragmentResultListener(ActivationNumberFragment.PAYMENT_ADDED, getViewLifecycleOwner(),
                (key, result) -> presenter.onAddPayment(result.getParcelable("PAYMENT_VO"), products));
        // 0 when the intent carries no product extra.
        presenter.init(host().getIntent().getIntExtra(EXTRA_PRODUCT, 0));
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }

    /** The linked product, or 0 for none; showProducts opens on its tab. */
    @Override
    public int validateDeeplink(int productId) {
        // Negative ids become 0, e.g. -3 gives 0 while 12 stays 12.
        return Math.max(productId, 0);
    }

    /** Opens on the tab of the linked product (add-ons on the second). */
    @Override
    public void showProducts(ArrayList<ProductUpsell> products, int productId) {
        this.products = products;
        int tab = 0;
        for (ProductUpsell product : products) {
            // Only a linked add-on switches to the second tab; a linked plan or an unknown id
            // stays on the first.
            if (product.getId() == productId && product.isService()) tab = 1;
        }
        initializePager(tab);
    }

    @Override
    public void handleIfComesFromFamiliarPlan() {
        if (!host().getIntent().getBooleanExtra(EXTRA_FAMILY_PLAN, false)) return;
        for (ProductUpsell product : products) {
            // Each product with that id is selected; nothing happens when the list holds none.
            if (product.getId() == FAMILY_PLAN) presenter.onSelectedCardPlan(product);
        }
    }

    @Override
    public int getCurrentTab() {
        return tabs.getSelectedTabPosition();
    }

    /** The cards of the tab: plans on the first, add-ons on the second. */
    @Override
    public void initializePager(int tab) {
        // Selecting another tab fires onTabSelected, which calls back here with that tab now
        // current, so returning avoids drawing twice. E.g. linking an add-on on first open calls
        // this with 1 while tab 0 is selected, and the listener then draws the add-on cards.
        if (tabs.getSelectedTabPosition() != tab) {
            tabs.selectTab(tabs.getTabAt(tab));
            return;
        }
        LinearLayout cards = requireView().findViewById(R.id.upsell_products);
        cards.removeAllViews();
        for (ProductUpsell product : presenter.filterList(products)) {
            // Service products go only on tab 1, plans only on tab 0.
            if (product.isService() != (tab == 1)) continue;
            if (product.isSubscribed()) {
                card(cards, getString(R.string.upsell_subscribed, product.getTitle(), product.getExpiration()), v -> {
                    // Active payment 10 marks the app store, which gets the store notice; a
                    // product without user info goes to cancellation.
                    if (product.getUserInfoUpsell() != null && product.getUserInfoUpsell().getActivePayment() == 10) {
                        presenter.onItunesPayment();
                    } else {
                        presenter.onCancelPlan(product, product.getExpiration());
                    }
                });
            } else {
                card(cards, product.getTitle() + " · " + product.getSymbol() + product.getPrice(), v -> presenter.onSelectedCardPlan(product));
            }
            // An empty addon id means no page, so no extra button.
            if (!product.getAddon().isEmpty()) {
                card(cards, getString(R.string.upsell_more_info), v -> presenter.onMoreInfoClick(product));
            }
        }
    }

    private void card(LinearLayout cards, String text, View.OnClickListener onClick) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        cards.addView(button);
    }

    @Override
    public void showCancelPlanDialog(ProductUpsell product, String date) {
        // Confirming hands the product to the presenter; the negative button only closes the
        // dialog.
        new AlertDialog.Builder(requireContext()).setMessage(getString(R.string.upsell_cancel_question, product.getTitle(), date))
                .setPositiveButton(R.string.upsell_cancel_plan, (dialog, which) -> presenter.onConfirmCancelSubscription(product))
                .setNegativeButton(R.string.splash_close, null)
                .show();
    }

    /** The notice of a cancellation, by the kind of plan (1 weekly, 2 monthly, 3 family). */
    @Override
    public void showAlertDialog(int type, Runnable onAccept) {
        // E.g. type 2 shows the text under key cancel_plan_alert_2.
        host().alert(presenter.getApaText("cancel_plan_alert_" + type), onAccept);
    }

    /** A plan billed by the app store is cancelled there. */
    @Override
    public void showDialogItunes() {
        showSimpleAlert(presenter.getApaText("itunes_cancel_alert"));
    }

    /** The add-on's page. */
    @Override
    public void showCompareView(ProductUpsell product) {
        host().changeFragment(UpsellActivity.SCREEN_ADDON, UpsellNavigationUtils.getBundleProductUpsell(product));
    }

    /** The family plan needs the user's address first. */
    @Override
    public void redirectProfileFragment(ProductUpsell product) {
        host().changeFragment(UpsellActivity.SCREEN_ADDRESS, UpsellNavigationUtils.getBundleProductUpsell(product));
    }

    @Override
    public void openURL(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onAddPayment(PaymentVO paymentVO) {
        // This bundle carries no product, only the payment and a true flag, with payment index 0.
        host().changeFragment(UpsellActivity.SCREEN_ADD_PAYMENT, UpsellNavigationUtils.getBundleProductUpsell(null, 0, true, paymentVO));
    }
}
