/*
 * Holds only the upsell tag constant, with no state or behaviour.
 */
package com.draralor.imk.model;

public class UpsellScreen {

    public static final String TAG_UPSELL = "upsell";
}
