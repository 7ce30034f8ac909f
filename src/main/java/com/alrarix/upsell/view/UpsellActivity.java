package com.alrarix.upsell.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.fragments.AddressFragment;
import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.register_number.view.ActivationNumberFragment;
import com.alrarix.register_number.view.PinCodeRegisterFragment;
import com.alrarix.upsell.contract.UpsellActivityContract;
import com.alrarix.upsell.model.UpsellActivityModel;
import com.alrarix.upsell.presenter.UpsellActivityPresenter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.UpsellScreen;
import com.fenrofen.presentation.home.SectionFragment;

/**
 * The upsell flow: it opens the first screen that the presenter picks, then the screens that
 * follow on top of it, and applies a purchase to the account.
 */
public class UpsellActivity extends AppCompatActivity implements UpsellActivityContract.View {

    /** The destination that opens the flow as the onboarding's offer. */
    public static final String TAG_ONBOARDING = UpsellScreen.TAG_UPSELL + "_onboarding";

    /** The screens, by the numbers that the presenter gives. */
    public static final int SCREEN_PROVISION = 0;
    public static final int SCREEN_CHOOSER = 3;
    public static final int SCREEN_OFFER = 4;
    public static final int SCREEN_PLANS = 18;
    public static final int SCREEN_CONFIRMATION = 5;
    public static final int SCREEN_ADDON = 7;
    /** The screens of the payment methods, the pin codes and the family plan's address: they join the flow here. */
    public static final int SCREEN_ADD_PAYMENT = 8;
    public static final int SCREEN_PINCODE = 9;
    public static final int SCREEN_ADDRESS = 10;
    /** The family plan's home, where the address leads once the group is created. */
    public static final int SCREEN_FAMILY_PLAN = 11;
    /** The screen the flow opens on instead of the one the presenter picks (the profile menu's entries). */
    public static final String EXTRA_SCREEN = "screen";

    private UpsellActivityPresenter presenter;
    private View loading;

    /** The flow that an upsell destination leads to. */
    public static Intent intent(Context context, String destination) {
        return new Intent(context, UpsellActivity.class)
                .putExtra(UpsellActivityModel.EXTRA_FROM_ONBOARDING, TAG_ONBOARDING.equals(destination));
    }

    /** The flow opened on one of its screens. */
    public static Intent intent(Context context, int screen) {
        return new Intent(context, UpsellActivity.class).putExtra(EXTRA_SCREEN, screen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsell);
        loading = findViewById(R.id.upsell_loading);
        presenter = new UpsellActivityPresenter(this, new UpsellActivityModel(this, getIntent().getExtras()));
        if (savedInstanceState == null && getIntent().hasExtra(EXTRA_SCREEN)) {
            changeFragment(getIntent().getIntExtra(EXTRA_SCREEN, SCREEN_CHOOSER));
        } else if (savedInstanceState == null) {
            presenter.setInitView();
        }
    }

    private Fragment fragment(int screen) {
        switch (screen) {
            case SCREEN_PROVISION:
                SectionFragment provision = new SectionFragment();
                Bundle title = new Bundle();
                title.putInt(SectionFragment.TITLE, R.string.upsell_provision);
                provision.setArguments(title);
                return provision;
            case SCREEN_CHOOSER:
                return new AddonsUpsellChooserFragment();
            case SCREEN_OFFER:
                return new UpsellOnboardingFragment();
            case SCREEN_PLANS:
                return new UpsellFragment();
            case SCREEN_CONFIRMATION:
                return new AddonsUpsellAlreadySubscribeFragment();
            case SCREEN_ADDON:
                return new AddonFragment();
            case SCREEN_ADD_PAYMENT:
                return new ActivationNumberFragment();
            case SCREEN_PINCODE:
                return new PinCodeRegisterFragment();
            case SCREEN_ADDRESS:
                return new AddressFragment();
            case SCREEN_FAMILY_PLAN:
                return new FamilyPlanHomeFragment();
            default:
                return null;
        }
    }

    @Override
    public void changeFragment(int screen) {
        changeFragment(screen, null);
    }

    /** The first screen replaces nothing; the next ones go back to the screen under them. */
    @Override
    public void changeFragment(int screen, Bundle args) {
        Fragment fragment = fragment(screen);
        if (fragment == null) return;
        if (args != null) fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.upsell_container, fragment, UpsellScreen.TAG_UPSELL + screen);
        if (getSupportFragmentManager().findFragmentById(R.id.upsell_container) != null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showRetryDialog(Runnable retry, Runnable cancel) {
        new AlertDialog.Builder(this).setMessage(R.string.upsell_retry).setCancelable(false)
                .setPositiveButton(R.string.splash_retry, (dialog, which) -> retry.run())
                .setNegativeButton(R.string.splash_close, (dialog, which) -> {
                    if (cancel != null) cancel.run();
                })
                .show();
    }

    /** A message with an accept button, which runs onAccept. */
    public void alert(String message, Runnable onAccept) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.splash_accept, (dialog, which) -> {
                    if (onAccept != null) onAccept.run();
                })
                .show();
    }

    /** After a purchase: the account's subscription is read again and home opens with it. */
    public void upgradeSubscription(@UpgradeSubscriptionEvent.Type int upgradeType) {
        presenter.upgradeSubscription(upgradeType);
    }

    @Override
    public void redirectHome(int upgradeType) {
        startActivity(new Intent(this, MyApplication.getResponsiveClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
