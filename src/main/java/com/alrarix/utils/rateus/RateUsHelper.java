package com.alrarix.utils.rateus;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.application.MyApplication;

/**
 * The rate-us countdown: the alert shows once the app has been in the foreground for the minutes
 * that the remote configuration gives (rate_us_enabled, rate_us_minutes). The foreground time is
 * counted across sessions.
 */
public class RateUsHelper {

    private static final String PREFERENCES = "rate_us";
    private static final String ELAPSED = "elapsed";
    private static final String STARTED = "started";
    private static final String REMIND_UNTIL = "remind_until";
    private static final String RATED = "rated";

    private final ApaMetadata metadata;
    private final SharedPreferences preferences;

    private RateUsHelper(ApaMetadata metadata, Context context) {
        this.metadata = metadata;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Null before the app has started. */
    public static RateUsHelper getInstance() {
        Context context = MyApplication.getAppContext();
        return context == null ? null : new RateUsHelper(ApaManager.getInstance().getMetadata(), context);
    }

    public boolean isAvailable() {
        return Boolean.parseBoolean(metadata.getString("rate_us_enabled", "false"));
    }

    public boolean isRemindMeLater(long now) {
        return now < preferences.getLong(REMIND_UNTIL, 0L);
    }

    public boolean userAlreadyRated() {
        return preferences.getBoolean(RATED, false);
    }

    /** Milliseconds of foreground use left before the alert. */
    public long getRemainingRateUsAlertTime() {
        long total = Long.parseLong(metadata.getString("rate_us_minutes", "0")) * 60_000L;
        return total - preferences.getLong(ELAPSED, 0L);
    }

    /** The user rated: no more alert while logged in. */
    public void setAlreadyRated() {
        preferences.edit().putBoolean(RATED, true).apply();
    }

    /**
     * The user put the alert off for the minutes that the remote configuration gives
     * (rate_us_remind_minutes); after them the countdown starts again from zero.
     */
    public void setRemindMeLater(long now) {
        long minutes = Long.parseLong(metadata.getString("rate_us_remind_minutes", "0"));
        preferences.edit().putLong(REMIND_UNTIL, now + minutes * 60_000L).putLong(ELAPSED, 0L).apply();
    }

    public void startCountingTime(long now) {
        preferences.edit().putLong(STARTED, now).apply();
    }

    public void stopCountingTime(long now) {
        long started = preferences.getLong(STARTED, 0L);
        if (started > 0) {
            preferences.edit()
                    .putLong(ELAPSED, preferences.getLong(ELAPSED, 0L) + (now - started))
                    .putLong(STARTED, 0L)
                    .apply();
        }
    }
}
