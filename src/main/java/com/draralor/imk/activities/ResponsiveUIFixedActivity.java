package com.draralor.imk.activities;

/**
 * Home on phones.
 */
public class ResponsiveUIFixedActivity extends ResponsiveUIActivity {
}
