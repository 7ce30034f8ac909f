package com.alrarix.profile_menu.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draralor.imk.application.MyApplication;

/**
 * The profile menu.
 */
public class ProfileMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.setProfileMenuActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (MyApplication.getProfileMenuActivity() == this) {
            MyApplication.setProfileMenuActivity(null);
        }
        super.onDestroy();
    }
}
