/*
 * Stand-in for the IMA ads SDK's companion slot (an ad service, not rebuilt here).
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {
    private int width;
    private int height;
    private ViewGroup container;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
