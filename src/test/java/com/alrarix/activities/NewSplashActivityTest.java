/*
 * Robolectric tests that launch NewSplashActivity against a local AppServer and check where it
 * sends the user: which screen it opens, which dialog it shows and what it stores. Before each
 * test the server is started on the endpoint the app reads from its string resources, so the app's
 * requests reach it. Preconditions are set through logIn, which writes a session token and a user,
 * and through setOnline and the server's setPaid and setConfigurationAvailable. launch builds the
 * activity with an optional deep link, settle runs its work until a screen is started or a dialog
 * shows, and tap clicks a dialog button by its text and settles again.
 */
package com.alrarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.draralor.imk.activities.ResponsiveUIFixedActivity;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NewSplashActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server. The later server setters act on this instance.
        server = AppServer.start(app.getString(R.string.api_endpoint));
    }

    /** Lets the flow run until it opens a screen or shows a dialog (a dialog's own answer may open one after). */
    private void settle() throws InterruptedException {
        // At most 100 rounds of about 50 ms each, so roughly five seconds. peekNextStartedActivity
        // leaves the started intent in place, so launch and tap can still take it afterwards.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // Idling the main looper runs the work the activity posted there, and the sleep gives
            // background threads time to deliver their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // A showing dialog ends the wait only from the tenth round on, so for about the first
            // half second the flow keeps running even if a dialog is up.
            if (i >= 10 && dialog() != null) break;
        }
    }

    /** Runs the launcher as Android would and returns the screen it opened, or null. */
    private Intent launch(String data) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, NewSplashActivity.class);
        if (data != null) intent.setData(Uri.parse(data));
        // setup takes the activity through its creation and resume, and settle then lets the
        // splash flow finish.
        Robolectric.buildActivity(NewSplashActivity.class, intent).setup();
        settle();
        // getNextStartedActivity takes the intent off the queue, so the next launch or tap starts
        // from an empty one. It returns null when the flow stopped at a dialog.
        return shadowOf(app).getNextStartedActivity();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so only a showing dialog counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly,
     * returning the first match in child order or null. Dialog buttons are TextViews, so they are
     * found this way.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent tap(String text) throws InterruptedException {
        // If no dialog is showing, or none of its views has this text, the call throws and the
        // test fails here.
        find(dialog().getWindow().getDecorView(), text).performClick();
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The state a login of the seeded user left. */
    private void logIn(String token) throws Exception {
        // Writes the token under the same key the app reads for the session, and saves user 1001
        // with onboarding done. That is the id the tests later pass to setPaid.
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", token);
        new User(new JSONObject("{\"id\":\"1001\",\"onboarding\":true}")).saveSharedPreference(app);
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only going offline is simulated. Passing true changes nothing, so every test starts with
        // the default active network.
        if (!online) shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void aNewUserAcceptsTheDataConsentAndLands() throws Exception {
        // With no session, the first launch stops at the data consent dialog and opens no screen.
        assertNull(launch(null));
        assertNotNull(find(dialog().getWindow().getDecorView(), app.getString(R.string.splash_data_consent)));
        Intent next = tap(app.getString(R.string.splash_accept));
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OnBoardingActivity.ROUTE_LANDING, next.getStringExtra(OnBoardingActivity.EXTRA_ROUTE));
        assertEquals("MX", next.getStringExtra(OnBoardingActivity.EXTRA_COUNTRY));
    }

    @Test
    public void aLoggedFreeUserOnlineGoesHomeWithProfileAndSubscriptionSaved() throws Exception {
        // The server accepts this token, so the splash loads the profile and the subscription
        // before opening home.
        logIn("ana-session-token");
        Intent next = launch(null);
        assertEquals(ResponsiveUIFixedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ana Torres", User.loadSharedPreference(app).getName());
        assertTrue(MySubscription.isPreview(app));
        assertNotNull(DiskUtility.getInstance().getValueDataStorage(app, MySubscription.MAIN, (String) null));
    }

    @Test
    public void aDeepLoginLinkLogsTheUserInAndAnUnknownOneIsRefused() throws Exception {
        // Consent is asked first. Accepting it with the unknown token nobody shows the invalid
        // link dialog instead of a screen, and accepting that lands on onboarding without a
        // session.
        assertNull(launch("cm://deeplink/auth?tk=nobody"));
        Intent next = tap(app.getString(R.string.splash_accept));
        assertNull(next);
        assertNotNull(find(dialog().getWindow().getDecorView(), "El enlace de acceso no es válido."));
        assertEquals(OnBoardingActivity.class.getName(), tap(app.getString(R.string.splash_accept)).getComponent().getClassName());
        assertFalse(LoginRegisterReq.isLogged(app));

        // Consent was already given earlier in this test, so a valid token opens home straight
        // away.
        assertEquals(ResponsiveUIFixedActivity.class.getName(), launch("cm://deeplink/auth?tk=ana-deeplogin").getComponent().getClassName());
        assertTrue(LoginRegisterReq.isLogged(app));
    }

    @Test
    public void aPaidUserMayGoOfflineAndAFreeUserIsRedirected() throws Exception {
        // With the user marked paid, the stored subscription is no longer a preview.
        server.setPaid("1001", true);
        logIn("ana-session-token");
        assertEquals(ResponsiveUIFixedActivity.class.getName(), launch(null).getComponent().getClassName());
        assertFalse(MySubscription.isPreview(app));

        // Offline, a paid user still goes home, and the intent carries the offline-mode flag.
        setOnline(false);
        Intent offline = launch(null);
        assertEquals(ResponsiveUIFixedActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getBooleanExtra(NewSplashActivity.EXTRA_OFFLINE_MODE, false));

        server.setPaid("1001", false);
        // Replaces the stored subscription with a main one that has no data, so the offline launch
        // treats the user as free and shows the free-user-offline dialog.
        new MySubscription(MySubscription.MAIN, null).saveSharedPreference(app);
        assertNull(launch(null));
        assertNotNull(find(dialog().getWindow().getDecorView(), app.getString(R.string.splash_free_user_offline)));
    }

    @Test
    public void anInvalidTokenIsRemovedAndTheUserLands() throws Exception {
        // The server rejects this token, so the splash drops the session and sends the user to
        // onboarding.
        logIn("expired-token");
        Intent next = launch(null);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LoginRegisterReq.isLogged(app));
    }

    @Test
    public void aConfigurationThatFailsWithoutCacheShowsTheErrorWithRetry() throws Exception {
        // No configuration has been cached in this fresh test, so the failure shows the error
        // dialog with a retry. After the server recovers, retry continues to the consent dialog.
        server.setConfigurationAvailable(false);
        assertNull(launch(null));
        assertNotNull(find(dialog().getWindow().getDecorView(), app.getString(R.string.splash_configuration_error)));
        server.setConfigurationAvailable(true);
        assertNull(tap(app.getString(R.string.splash_retry)));
        assertNotNull(find(dialog().getWindow().getDecorView(), app.getString(R.string.splash_data_consent)));
    }
}
