package com.draralor.imk.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home.
 */
public class ResponsiveUIActivity extends AppCompatActivity {
}
