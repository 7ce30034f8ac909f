package com.alrarix.dmca;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.MySubscription;

/** The rules for a plan: a free plan has the skips a hour of the remote configuration; a paid one none. */
public class DmcaRulesProviderFactory {

    private final DmcaRulesProvider dmcaRulesProvider;

    public DmcaRulesProviderFactory(Context context) {
        this(context, MySubscription.getInstance(context));
    }

    public DmcaRulesProviderFactory(Context context, MySubscription subscription) {
        int skips = Integer.parseInt(ApaManager.getInstance().getMetadata().getString("dmca_skips_per_hour", "6"));
        dmcaRulesProvider = new DmcaRulesProvider(subscription.isPreview() ? skips : -1);
    }

    public DmcaRulesProvider getDmcaRulesProvider() {
        return dmcaRulesProvider;
    }
}
