/*
 * Covers the app's start. SplashActivity waits, then opens RegisterActivity or MainActivity
 * according to the login flag, or shows a dialog and opens nothing when offline. With a stored
 * referral id it still moves on to MainActivity whether the referral request is refused, answered
 * with non-JSON, or fails. The register cases check that an empty number stores nothing. They also
 * check that a filled form stores the number, the referral id and the login flag before opening
 * Main. The referral case runs a local HTTP server and changes its reply between runs.
 */
package com.pt.mobileCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.pt.mobileCharge.activity.MainActivity;
import com.pt.mobileCharge.activity.RegisterActivity;
import com.pt.mobileCharge.activity.SplashActivity;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndRegisterTest {

    /**
     * Built on the application context, so values set or read here are the same ones the
     * activities use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceUtility preferences = new SharedPreferenceUtility(app);

    private String startedAfterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts during creation; the next screen appears only after looper time passes.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Three simulated seconds cover the splash's delayed step, after which the splash has also
        // finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startOpensRegisterUntilLoggedInThenMain() {
        assertEquals(RegisterActivity.class.getName(), startedAfterSplash());
        // The second splash run differs only in the login flag, and it must now pick MainActivity.
        preferences.setLoginFlag(true);
        assertEquals(MainActivity.class.getName(), startedAfterSplash());
    }

    @Test
    public void startOfflineShowsDialogAndStartsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what isOnline treats as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Five seconds is more than the online path needs, so a start that was merely delayed
        // would still show up in the null check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registerStoresNumberAndReferralThenOpensMain() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText mobile = register.findViewById(R.id.et_mobile);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("Please enter mobile number", mobile.getError().toString());
        // An empty number must leave the login flag false and start nothing.
        assertFalse(preferences.getLoginFlag());
        assertNull(shadowOf(app).getNextStartedActivity());

        mobile.setText("9876543210");
        ((EditText) register.findViewById(R.id.et_referral)).setText("9123456780");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("9876543210", preferences.getUserMobileNumber());
        assertEquals("9123456780", preferences.getReferralUserId());
        assertTrue(preferences.getLoginFlag());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    /** The screen that the splash opens once the referral request has ended. */
    private String startedAfterReferral() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each round advances 3 simulated seconds before the real sleep, giving both the splash
        // delay and the request thread's result a chance. waitUntil fails after its round limit.
        Screens.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startMovesOnWhenTheReferralIsNotAccepted() throws Exception {
        preferences.setUserMobileNumber("9876543210");
        preferences.setReferralUserId("9123456780");
        preferences.setLoginFlag(true);
        String[] reply = new String[1];
        // The handler reads reply[0] on each request, so changing the array between runs changes
        // the answer without restarting the server bound to port 8080.
        HttpServer server = HttpServer.create(new InetSocketAddress(8080), 0);
        server.createContext("/", exchange -> {
            // The declared length is the string's char count, which equals its byte count only for
            // ASCII replies like these.
            exchange.sendResponseHeaders(200, reply[0].length());
            exchange.getResponseBody().write(reply[0].getBytes());
            exchange.close();
        });
        server.start();
        try {
            // A FAILED status and an HTML page that is not JSON must both end in MainActivity.
            for (String answer : new String[] {"{\"status\":\"FAILED\"}", "<html>Service Unavailable</html>"}) {
                reply[0] = answer;
                assertEquals(MainActivity.class.getName(), startedAfterReferral());
            }
        } finally {
            server.stop(0);
        }
        // With no server the request fails.
        assertEquals(MainActivity.class.getName(), startedAfterReferral());
        // After all three outcomes the referral is not flagged as done, and the stored id is kept
        // for a later start to send again.
        assertFalse(preferences.getReferralUserFlag());
        assertEquals("9123456780", preferences.getReferralUserId());
    }
}
