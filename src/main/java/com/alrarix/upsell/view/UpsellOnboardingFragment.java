/*
 * Shows the onboarding offer that UpsellOnboardingPresenter fills in: phone, label, legal text,
 * two product cards and a rotating benefit line, and sends the card clicks back to it. The pin
 * code button instead opens the pin code screen directly through the host. The rotation runs on a
 * main-thread Handler that reposts itself, so it is cleared both when it restarts and when the
 * view goes away.
 */
package com.alrarix.upsell.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrarix.upsell.contract.UpsellOnboardingMVP;
import com.alrarix.upsell.model.UpsellOnboardingModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.UpsellOnboardingPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.List;

/** The onboarding's offer: the plan's benefits and the monthly and weekly plans on two cards. */
public class UpsellOnboardingFragment extends UpsellBaseFragment implements UpsellOnboardingMVP.View {

    private UpsellOnboardingPresenter presenter;
    /**
     * Main looper: the reposted turns change views, which only the UI thread may do.
     */
    private final Handler pager = new Handler(Looper.getMainLooper());
    private ArrayList<ProductUpsell> products;

    public UpsellOnboardingFragment() {
        super(R.layout.fragment_upsell_onboarding);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        presenter = new UpsellOnboardingPresenter(this, new UpsellOnboardingModel(requireContext()));
        view.findViewById(R.id.upsell_monthly).setOnClickListener(v -> presenter.clickButtonMonthly());
        view.findViewById(R.id.upsell_weekly).setOnClickListener(v -> presenter.clickButtonWeekly());
        view.findViewById(R.id.upsell_pincode).setOnClickListener(v ->
                host().changeFragment(UpsellActivity.SCREEN_PINCODE, UpsellNavigationUtils.getBundlePincodeNavigation()));
        presenter.init();
    }

    @Override
    public void onDestroyView() {
        // Without this, a pending turn would call text after the view is gone, where requireView
        // throws.
        pager.removeCallbacksAndMessages(null);
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void setNumberPhone(String phone) {
        text(R.id.upsell_phone).setText(phone);
        show(R.id.upsell_phone, true);
    }

    @Override
    public void saveProducts(ArrayList<ProductUpsell> products) {
        this.products = products;
    }

    @Override
    public void setLabelImage(String label) {
        text(R.id.upsell_label).setText(label);
    }

    /** The benefits take turns, each for the interval. */
    @Override
    public void setPager(List<String> benefits, int scrollInterval) {
        // Cancels a rotation left from an earlier call, so two never run at once.
        pager.removeCallbacksAndMessages(null);
        // Intervals below one second are raised to it: 300 becomes 1000 ms, while 5000 stays.
        turn(benefits, 0, Math.max(scrollInterval, 1000));
    }

    private void turn(List<String> benefits, int index, int interval) {
        // An empty list shows nothing and posts no further turn, which ends the rotation.
        if (benefits.isEmpty()) return;
        // The index keeps growing and wraps by the size: with three benefits, turns 0, 1, 2 and 3
        // show the first, second, third and first again.
        text(R.id.upsell_benefits).setText(benefits.get(index % benefits.size()));
        pager.postDelayed(() -> turn(benefits, index + 1, interval), interval);
    }

    @Override
    public void showLegal(boolean show) {
        show(R.id.upsell_legal, show);
    }

    @Override
    public void setTextLegal(String legal) {
        text(R.id.upsell_legal).setText(legal);
    }

    @Override
    public void setProductCardMonthly(String title, String price, String periodicity) {
        text(R.id.upsell_monthly).setText(title + "\n" + price + periodicity);
    }

    @Override
    public void setProductCardWeekly(String title, String price, String periodicity) {
        text(R.id.upsell_weekly).setText(title + "\n" + price + periodicity);
    }

    @Override
    public void showPincode(boolean show) {
        show(R.id.upsell_pincode, show);
    }

    @Override
    public void redirectPaymentFragment(ProductUpsell product) {
        // A null product opens nothing; any other goes to the base class, which opens the
        // confirmation.
        if (product != null) super.redirectPaymentFragment(product);
    }
}
