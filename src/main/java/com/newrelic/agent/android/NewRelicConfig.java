/*
 * Holds build constants that are set once in a static initializer. Only the build identifier has a
 * public accessor here.
 */
package com.newrelic.agent.android;

final class NewRelicConfig {
    static final Boolean OBFUSCATED;
    static final String MAP_PROVIDER;
    static final String VERSION;
    static final String BUILD_ID;

    static
    {
        OBFUSCATED = Boolean.TRUE;
        MAP_PROVIDER = "r8";
        VERSION = "6.10.0";
        BUILD_ID = "3542f999-d4ec-440b-b6e9-13d69547f891";
    }

    public NewRelicConfig() {
    }

    public static String getBuildId() {
        return BUILD_ID;
    }
}
