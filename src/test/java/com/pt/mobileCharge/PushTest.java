/*
 * Follows a push message from broadcast to notification. The broadcast becomes a recorded start of
 * GCMNotificationIntentService. The service, run by hand, stores the message text in
 * DatabaseHelper and posts exactly one notification, whose tap intent opens MainActivity with the
 * notification extra. A second case runs the service with a send_error type and no payload, and
 * only requires it to return normally.
 */
package com.pt.mobileCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pt.mobileCharge.activity.MainActivity;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.gcm.GCMNotificationIntentService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushMessageIsStoredAndNotificationOpensMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // The message extra is a JSON object carried as a string. The test relies only on the
        // stored text containing the greeting and description values.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message",
                "{\"greetMsg\":\"Notes Plus download this new app\",\"description\":\"Earn 25\","
                        + "\"image-path\":\"image/\",\"notification_category\":\"offer\",\"total-amount\":\"25\"}"));
        // The broadcast reaches GcmBroadcastReceiver only when the main looper runs. The
        // receiver's service start is then recorded, not executed.
        Screens.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run started services by itself. The recorded intent is therefore
        // given to a built service, and handleIntent runs its work synchronously.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();
        List<String> messages = new DatabaseHelper(app).recordedNotificationMessage();
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).contains("Notes Plus") && messages.get(0).contains("Earn 25"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // contentIntent is a PendingIntent; its saved intent is what a tap on the notification
        // would launch.
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("notification", false));
    }

    @Test
    public void sendErrorWithoutAnOfferIsHandled() {
        // Handling must end normally: a crash here would leave the wake lock held.
        Robolectric.buildIntentService(GCMNotificationIntentService.class,
                new Intent().putExtra("message_type", "send_error")).create().handleIntent();
    }
}
