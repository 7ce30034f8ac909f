/*
 * Checks under Robolectric that the application's start-up leaves its static state in place, that
 * crash-report attributes follow the stored login token and connectivity, and that a saved
 * deeplink is read once and ignored once expired. Each test works on the single application
 * instance from ApplicationProvider. Values are written to disk storage or preferences before
 * MyApplication is asked for results, because the assertions read what MyApplication derives from
 * that storage.
 */
package com.draralor.imk.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.draralor.imk.activities.ResponsiveUIFixedActivity;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.facebook.FacebookSdk;
import com.newrelic.agent.android.NewRelic;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startUpRunsEveryStep() {
        Context app = ApplicationProvider.getApplicationContext();
        // Robolectric builds the manifest's application class, so the context is MyApplication
        // itself, and getAppContext must hand back that same instance.
        assertEquals(MyApplication.class, app.getClass());
        assertSame(app, MyApplication.getAppContext());
        assertNotNull(MyApplication.getCacheHelper());
        // With no device qualifiers set, the test expects a phone layout, and the phone layout
        // selects the fixed responsive activity.
        assertFalse(MyApplication.isTablet());
        assertEquals(ResponsiveUIFixedActivity.class, MyApplication.getResponsiveClass());
        assertTrue(FacebookSdk.isInitialized());
        assertFalse(PersistentDataDiskUtility.getInstance().isFirstRun(app));
        // A one-element array lets the lambda store a result the test reads later; the assertion
        // relies on the callbacks having run by then.
        boolean[] pushEnabled = new boolean[1];
        SFMCSdk.requestSdk(sdk -> sdk.mp(push -> pushEnabled[0] = push.getPushMessageManager().isPushEnabled()));
        assertTrue(pushEnabled[0]);
    }

    @Test
    public void crashReportsCarryTheUserState() {
        Context app = ApplicationProvider.getApplicationContext();
        // The token has 19 characters, and the expected attribute is its last 10, "9abcdefXYZ".
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "0123456789abcdefXYZ");
        Connectivity.setManualOfflineMode(app, true);
        // A null context is passed, and the attributes below must still be set.
        MyApplication.updateCrashReportingKeys(null);
        assertEquals("9abcdefXYZ", NewRelic.getAttribute(app.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_TOKEN_WAP)));
        assertEquals(app.getString(R.string.BUGSENSE_EXTRA_DATA_VALUE_CONNECTION_NOT_CONNECTED_USER),
                NewRelic.getAttribute(app.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_CONNECTION)));
        assertEquals("NO", NewRelic.getAttribute(app.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_HAS_PLAN)));

        // "short" has only 5 characters, and the token attribute is then expected to be absent
        // rather than shortened.
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "short");
        MyApplication.updateCrashReportingKeys(app);
        assertNull(NewRelic.getAttribute(app.getString(R.string.BUGSENSE_EXTRA_DATA_KEY_TOKEN_WAP)));
    }

    @Test
    public void aSavedDeeplinkIsReadOnceAndExpires() {
        // The generic call infers MyApplication, so its instance methods can be called without a
        // cast.
        MyApplication app = ApplicationProvider.getApplicationContext();
        DeeplinkHelper.saveDeeplinkInSharedPreferences(app, "imk://login?token=abc", System.currentTimeMillis());
        assertTrue(app.hasLoginDeeplink());
        // Reading the link consumes it, so hasDeeplink is false right after.
        assertEquals(Uri.parse("imk://login?token=abc"), app.getDeeplink());
        assertFalse(app.hasDeeplink());
        // The timestamp lies one millisecond beyond the validity window, so the saved link is
        // stale and not reported.
        DeeplinkHelper.saveDeeplinkInSharedPreferences(app, "imk://home", System.currentTimeMillis() - DeeplinkHelper.VALIDITY_MILLIS - 1);
        assertFalse(app.hasDeeplink());
    }
}
