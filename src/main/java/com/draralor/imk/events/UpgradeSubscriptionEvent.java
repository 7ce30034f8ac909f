package com.draralor.imk.events;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** What a purchase upgraded: the plan or an add-on. */
public class UpgradeSubscriptionEvent {

    public static final int PLAN = 0;
    public static final int ADDON = 1;

    @IntDef({PLAN, ADDON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
