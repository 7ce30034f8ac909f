/*
 * Declares the analytics key strings for alerts, tickers, sharing, entry origins, sign-in methods
 * and merge outcomes as public constants, so every caller passes the same spelling.
 */
package com.draralor.imk.analitcs;

public class ScreenAnalitcs {

    /**
     * Each value is a fixed key string; renaming a field leaves its value unchanged, while editing
     * a value changes the key every user of that constant sends.
     */
    public static final String ALERT = "ANALYTICS_KEY_ALERT";
    public static final String TICKER = "ANALYTICS_KEY_TICKER";
    public static final String LABEL_FACEBOOK = "ANALYTICS_KEY_LABEL_FACEBOOK";
    public static final String SHARE = "ANALYTICS_KEY_EVENT_SHARE";
    /**
     * The value of ORIGIN_BANNER carries the LABEL prefix rather than ORIGIN.
     */
    public static final String ORIGIN_BANNER = "ANALYTICS_KEY_LABEL_BANNER";
    public static final String ORIGIN_HOME = "ANALYTICS_KEY_ORIGIN_HOME";
    public static final String ORIGIN_LOGIN = "ANALYTICS_KEY_ORIGIN_LOGIN";
    public static final String ORIGIN_REGISTER = "ANALYTICS_KEY_ORIGIN_REGISTER";
    public static final String METHOD_MOBILE = "ANALYTICS_KEY_METHOD_MOBILE";
    public static final String METHOD_EMAIL = "ANALYTICS_KEY_METHOD_EMAIL";
    /**
     * These two HE_MERGE keys form a success and failure pair.
     */
    public static final String HE_MERGE_SUCCESSFUL = "ANALYTICS_HE_MERGE_SUCCESSFUL";
    public static final String HE_MERGE_FAIL = "ANALYTICS_HE_MERGE_FAIL";

}
