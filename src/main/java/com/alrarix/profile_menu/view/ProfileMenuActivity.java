package com.alrarix.profile_menu.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.profile_menu.presenter.ProfileMenuPresenter;
import com.alrarix.upsell.view.UpsellActivity;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.UpsellScreen;

/**
 * The profile menu.
 */
public class ProfileMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.setProfileMenuActivity(this);
        setContentView(R.layout.activity_profile_menu);
        findViewById(R.id.profile_menu_plan_addons).setOnClickListener(v -> {
            MemCacheHelper.getInstance().addMemCache(ProfileMenuPresenter.KEY_PLAN_MUSICS_ADDONS, true);
            startActivity(UpsellActivity.intent(this, UpsellScreen.TAG_UPSELL));
        });
        findViewById(R.id.profile_menu_family_plan).setOnClickListener(v -> startActivity(UpsellActivity.intent(this, UpsellActivity.SCREEN_FAMILY_PLAN)));
        findViewById(R.id.profile_menu_pincode).setOnClickListener(v -> startActivity(UpsellActivity.intent(this, UpsellActivity.SCREEN_PINCODE)));
    }

    @Override
    protected void onDestroy() {
        if (MyApplication.getProfileMenuActivity() == this) {
            MyApplication.setProfileMenuActivity(null);
        }
        super.onDestroy();
    }
}
