package com.pt.mobileCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pt.mobileCharge.activity.MainActivity;
import com.pt.mobileCharge.activity.SplashActivity;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.fragment.FragmentAccountSummary;
import com.pt.mobileCharge.fragment.FragmentAppDownload;
import com.pt.mobileCharge.fragment.FragmentBalance;
import com.pt.mobileCharge.fragment.FragmentFeedBack;
import com.pt.mobileCharge.fragment.FragmentHome;
import com.pt.mobileCharge.fragment.FragmentMessage;
import com.pt.mobileCharge.fragment.FragmentProfile;
import com.pt.mobileCharge.fragment.FragmentRecharge;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.modelclass.AccountSummaryItem;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.WebServiceStandIn;

/** The screens and the install receiver that talk to the web service, run against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private static final String NOTES_PLUS = "play.google.com/store/apps/details?id=com.example.notesplus";
    private static WebServiceStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceUtility preferences = new SharedPreferenceUtility(app);

    @BeforeClass
    public static void startServer() throws Exception {
        server = WebServiceStandIn.start(WebServiceStandIn.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Sends a request through the app's handler and returns the body the listener got. */
    private String request(java.util.function.Consumer<WebServiceHandler> send) throws InterruptedException {
        final String[] result = new String[1];
        WebServiceHandler handler = new WebServiceHandler(app);
        handler.webServiceListener = new WebServiceListener() {
            public void onRequestCompleted(String body) {
                result[0] = body;
            }

            public void onCancel() {
                result[0] = "cancelled";
            }
        };
        send.accept(handler);
        Screens.waitUntil(() -> result[0] != null);
        return result[0];
    }

    private void installOnDevice(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setInstallerPackageName(packageName, "com.android.vending");
    }

    /** Shows screen, lets act send its request, and goes to Messages before the reply is handled. */
    private void leaveBeforeReply(Fragment screen, Consumer<MainActivity> act) throws InterruptedException {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        MainActivity main = Screens.show(screen);
        act.accept(main);
        main.replaceFragment(new FragmentMessage(), main.getFragmentManager());
        Screens.idle();
        hold.countDown();
        // Requests run one at a time, so the screen's reply has been handled when this one ends.
        request(WebServiceHandler::GetAppListForHomePage);
    }

    private static void sendFeedback(MainActivity main) {
        ((Spinner) main.findViewById(R.id.feed_spinner)).setSelection(2);
        Screens.idle();
        ((EditText) main.findViewById(R.id.et_description)).setText("Recharge took two days");
        main.findViewById(R.id.btn_feedback).performClick();
    }

    @Test
    public void leavingAScreenBeforeItsReplyIsSafe() throws Exception {
        preferences.setUserMobileNumber("9100000010");
        leaveBeforeReply(new FragmentAccountSummary(), main -> { });
        leaveBeforeReply(new FragmentHome(), main -> { });
        leaveBeforeReply(new FragmentFeedBack(), WebServiceTest::sendFeedback);
        assertEquals("9100000010", server.feedback.get(server.feedback.size() - 1).get("mobile_number"));
    }

    @Test
    public void homeListsOffersAndTapOpensThatOffer() throws Exception {
        preferences.setUserMobileNumber("9100000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView offers = main.findViewById(R.id.list_home_app);
        Screens.waitUntil(() -> offers.getAdapter() != null);
        assertEquals(2, offers.getAdapter().getCount());
        assertEquals("Home", text(main, R.id.titletool));

        offers.performItemClick(null, 1, 1);
        Screens.idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentAppDownload);
        assertEquals("Hourly forecasts for your city.", text(main, R.id.tv_description));
        assertEquals("\u20B9 20", text(main, R.id.tv_app_install_amount));
    }

    @Test
    public void homeUploadsRecordedInstallsOnDeviceOnceADay() throws Exception {
        preferences.setUserMobileNumber("9100000002");
        new DatabaseHelper(app).insertApp(NOTES_PLUS, "Notes Plus", today(), "1");
        new DatabaseHelper(app).insertApp("play.google.com/store/apps/details?id=com.example.removed", "Removed", today(), "3");
        installOnDevice("com.example.notesplus");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView offers = main.findViewById(R.id.list_home_app);
        Screens.waitUntil(() -> offers.getAdapter() != null);
        assertEquals(NOTES_PLUS, server.installedPackages.get("9100000002"));
        assertEquals(today(), preferences.getCurrentDate());
        // AsyncTasks run one at a time, so this request ends after every one Home has made.
        request(WebServiceHandler::GetAppListForHomePage);
        assertEquals(2, offers.getAdapter().getCount());

        server.installedPackages.clear();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView offersAgain = again.findViewById(R.id.list_home_app);
        Screens.waitUntil(() -> offersAgain.getAdapter() != null);
        assertFalse(server.installedPackages.containsKey("9100000002"));
    }

    @Test
    public void installOfChosenOfferIsRecordedAndCredited() throws Exception {
        preferences.setUserMobileNumber("9100000003");
        Bundle offer = new Bundle();
        offer.putString("appName", "Notes Plus");
        offer.putString("playStoreId", "https://" + NOTES_PLUS);
        offer.putString("appUrl", "https://" + NOTES_PLUS);
        offer.putString("appId", "1");
        offer.putString("appAmount", "10");
        Fragment download = new FragmentAppDownload();
        download.setArguments(offer);
        Screens.show(download).findViewById(R.id.btn_download).performClick();

        installOnDevice("com.example.notesplus");
        // Robolectric registers manifest receivers by action alone, so the intent with its package
        // data goes to the receiver that the manifest's filter resolves, as the system does.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notesplus"));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
        Screens.idle();
        assertEquals(Arrays.asList(NOTES_PLUS), new DatabaseHelper(app).recordedAppPackageName());
        assertFalse(preferences.getDownloadingFlag());

        MainActivity main = Screens.show(new FragmentBalance());
        Screens.waitUntil(() -> text(main, R.id.tv_balance).equals(" \u20B9 10 "));
        MainActivity summary = Screens.show(new FragmentAccountSummary());
        ListView rows = summary.findViewById(R.id.listView);
        Screens.waitUntil(() -> rows.getAdapter() != null);
        assertEquals("Notes Plus", ((AccountSummaryItem) rows.getAdapter().getItem(0)).getAppName());
    }

    @Test
    public void balanceShowsTheSumAndDoneOpensRecharge() throws Exception {
        preferences.setUserMobileNumber("9100000004");
        request(handler -> handler.setDownloadAppDetails("9100000004", "1", "Notes Plus", today(), "10:00:00", "10", NOTES_PLUS));
        request(handler -> handler.setDownloadAppDetails("9100000004", "2", "Weather Now", today(), "11:00:00", "20", "x"));
        MainActivity main = Screens.show(new FragmentBalance());
        Screens.waitUntil(() -> text(main, R.id.tv_balance).equals(" \u20B9 30 "));
        assertTrue(text(main, R.id.tv_account).startsWith("Your balance is \u20B9 30 . Please select"));

        main.findViewById(R.id.btn_done).performClick();
        Screens.idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentRecharge);
        assertEquals("Recharge", text(main, R.id.titletool));
    }

    @Test
    public void accountSummaryListsTransactionsNewestFirst() throws Exception {
        preferences.setUserMobileNumber("9100000005");
        request(handler -> handler.setDownloadAppDetails("9100000005", "1", "Notes Plus", "2026-12-01", "10:00:00", "10", NOTES_PLUS));
        request(handler -> handler.setDownloadAppDetails("9100000005", "2", "Weather Now", "2026-12-02", "11:00:00", "20", "x"));
        MainActivity main = Screens.show(new FragmentAccountSummary());
        ListView rows = main.findViewById(R.id.listView);
        Screens.waitUntil(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        AccountSummaryItem newest = (AccountSummaryItem) rows.getAdapter().getItem(0);
        assertEquals("Weather Now", newest.getAppName());
        assertEquals("\u20B9 20", newest.getAmount());
        assertEquals("2026-12-02", newest.getDate());
    }

    @Test
    public void feedbackIsSentAndConfirmed() throws Exception {
        preferences.setUserMobileNumber("9100000006");
        MainActivity main = Screens.show(new FragmentFeedBack());
        sendFeedback(main);
        Screens.waitUntil(() -> "Feedback send Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Query", server.feedback.get(server.feedback.size() - 1).get("feedback_type"));
        assertEquals("", text(main, R.id.et_description));
    }

    @Test
    public void profileIsSavedWhenTheServerAnswersOk() throws Exception {
        preferences.setUserMobileNumber("9100000007");
        preferences.setUserName("Asha");
        preferences.setUserDob("1990-05-17");
        preferences.setUserCityName("Pune");
        preferences.setUserState("MH");
        preferences.setUserGender("Female");
        preferences.setUserOccupation("Student");
        preferences.setQualification("UG");
        preferences.setUserIncome("Nil");
        preferences.setUserStatus("Single");
        preferences.setUserEmail("asha@example.com");
        MainActivity main = Screens.show(new FragmentProfile());
        ((EditText) main.findViewById(R.id.et_city)).setText("Mumbai");
        main.findViewById(R.id.btn_save).performClick();
        Screens.waitUntil(() -> preferences.getUserCityName().equals("Mumbai"));
        assertEquals("Update Profile Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("UG", server.profiles.get("9100000007").get("qualification"));

        leaveBeforeReply(new FragmentProfile(), screen -> {
            ((EditText) screen.findViewById(R.id.et_city)).setText("Delhi");
            screen.findViewById(R.id.btn_save).performClick();
        });
        assertEquals("Delhi", preferences.getUserCityName());
    }

    @Test
    public void startSendsPendingReferralOnceAndCreditsTheReferrer() throws Exception {
        preferences.setUserMobileNumber("9100000008");
        preferences.setReferralUserId("9100000009");
        preferences.setLoginFlag(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitUntil(preferences::getReferralUserFlag);
        assertEquals("null", preferences.getReferralUserId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("\"30\"", request(handler -> handler.getAccountBalance("9100000009")));

        request(handler -> handler.setInvite("9100000009", "9100000008", "30"));
        assertEquals("\"30\"", request(handler -> handler.getAccountBalance("9100000009")));
    }
}
