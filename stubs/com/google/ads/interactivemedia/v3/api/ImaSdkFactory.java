/*
 * Stand-in for the IMA ads SDK's factory (an ad service, not rebuilt here).
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkFactory {

    private static final ImaSdkFactory instance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public CompanionAdSlot createCompanionAdSlot() {
        return new CompanionAdSlot();
    }
}
