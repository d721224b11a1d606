/*
 * Turns incoming GCM intents into user notifications. onHandleIntent runs on the IntentService
 * worker thread, sets the notification flag in preferences, sorts the message by GCM type and
 * hands it to displayNotification, then releases the wake lock held through GcmBroadcastReceiver.
 * Send-error and deleted-message types become a plain text notification built from the extras.
 * Regular messages follow a longer path: every extra value is parsed as JSON into instance fields,
 * an image is fetched over HTTP, a line is stored through DatabaseHelper, and a notification that
 * opens MainActivity is posted. The parsed fields are the state shared between the parsing loop
 * and the code that builds the notification, so their values come from the last extra that parsed.
 */
package com.pt.mobileCharge.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pt.mobileCharge.R;
import com.pt.mobileCharge.activity.MainActivity;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationIntentService extends IntentService {
    static final String MSG_KEY = "message";
    /**
     * Set in onHandleIntent before displayNotification walks its keys, so displayNotification can
     * only run after that assignment.
     */
    Bundle extras;
    String greetMessage;
    private OkHttpClient client = new OkHttpClient();
    private ProgressDialog PD;
    Bitmap image;
    /**
     * Filled by the JSON loop in displayNotification. These are instance fields, so while one
     * service instance handles several intents, a value from an earlier message stays here unless
     * the new message overwrites it.
     */
    String notificationCategory;
    private String image_path, description;
    Context context;
    private NotificationManager myNotificationManager;

    private String total_amount;

    public GCMNotificationIntentService() {
        // IntentService uses this name for its worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PD = new ProgressDialog(this);
        PD.setMessage("Loading...");
        PD.setCancelable(false);
        extras = intent.getExtras();
        // Written for every intent before the extras are checked, so empty and error messages also
        // set the flag.
        new SharedPreferenceUtility(GCMNotificationIntentService.this).setNotificationFlag(true);
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle

            // Post notification of received message.
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                displayNotification("Send error: "+extras.toString(),"");
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {
                displayNotification("Deleted messages on server: " +extras.toString(),"");
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Bundle.get gives null when the key is absent, and concatenating with "" then
                // yields the text "null", which displayNotification stores as the unique id.
                String message = extras.get("m_place_unique_id") + "";

                // An empty errorText selects the offer path in displayNotification.
                displayNotification("",message );
            }

        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.

    @SuppressLint("NewApi")
    protected void displayNotification(String errorText, String uniqueKey) {
        // An error text is shown as it is, with no offer built from the extras.
        if (!errorText.isEmpty()) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) System.currentTimeMillis(),
                    new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.notify_logo)
                            .setContentTitle(getString(R.string.app_name)).setContentText(errorText).setAutoCancel(true).build());
            // Returning here skips the unique-id write, the JSON parsing, the database insert and
            // the offer notification.
            return;
        }
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Every extra value, whatever its key, is tried as a JSON object. A value that is not JSON
        // throws at the constructor; the exception is printed and the loop moves on. A missing key
        // stops that value partway, leaving the fields already set in this pass.
        for (String key : extras.keySet()) {
            String notificationResponse = extras.get(key) + "";
            Log.e("notificationResponse", notificationResponse);

            if (uniqueKey != null || !uniqueKey.equals(null)) {
                // Rewritten once per extra with the same value, so the stored unique id ends equal
                // to uniqueKey.
                new SharedPreferenceUtility(GCMNotificationIntentService.this).setUniqueId(uniqueKey);
            }


            try {
                JSONObject jsonObject = new JSONObject(notificationResponse);

                final String appName = jsonObject.getString("greetMsg");
                Log.e("notificationResponse", appName);

                // Strips the fixed phrase wherever it appears, e.g. "Try X download this new app"
                // becomes "Try X ".
                greetMessage = appName.replace("download this new app", "");
                description = jsonObject.getString("description");
                // The message's image path is appended to a fixed base URL. The result is also
                // compared against base plus "image/" at the style branch below.
                image_path = "http://mobilemoney.example/pt/mobile_money/" + jsonObject.getString("image-path");
                Log.e("image_path", image_path);
                // A blocking network read on the worker thread. The finally closes the stream even
                // if decoding throws, and decodeStream returns null for data it cannot decode.
                InputStream imageStream = new URL(image_path).openConnection().getInputStream();
                try {
                    image = BitmapFactory.decodeStream(imageStream);
                } finally {
                    imageStream.close();
                }
                // Read after the image fetch, so a failed download leaves category and total as
                // they were before this value.
                notificationCategory = jsonObject.getString("notification_category");
                total_amount = jsonObject.getString("total-amount");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DatabaseHelper databaseHelper = new DatabaseHelper(GCMNotificationIntentService.this);
        // Runs even when no extra parsed. Null greetMessage or description are then concatenated
        // as the text "null".
        databaseHelper.insertNotificationMessage("Mobile Money  for " + greetMessage + " download and use this application \n" + description);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);

        Random r = new Random();
        // nextInt(8999) yields 0..8998, so the request code is 1000..9998. FLAG_CANCEL_CURRENT
        // replaces any live PendingIntent with the same code, so the newest extras reach
        // MainActivity.
        int notificationId = r.nextInt(8999) + 1000;
        // MainActivity receives these extras; message joins greetMessage and description with no
        // separator.
        resultIntent.putExtra("notification", true);
        resultIntent.putExtra("message", greetMessage + description);
        resultIntent.putExtra("category", notificationCategory);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(getApplicationContext(), notificationId, resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        final NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // With no image path, or a path whose image part is exactly "image/", the notification
        // gets BigTextStyle with the description. Any other path shows the bitmap decoded in the
        // loop.
        if (image_path == null || image_path.equals("http://mobilemoney.example/pt/mobile_money/image/")) {
            Log.e("notificationResponse", "if");

            // The notify id is the current time in milliseconds cast to int, so successive offers
            // are posted as separate notifications.
            Notification notification = new NotificationCompat.Builder(getApplicationContext())
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("Download " + greetMessage + "\nand Get money.")
                    .setContentText("download and Get Money")
                    .setSmallIcon(R.drawable.notify_logo)
                    .setLargeIcon(icon)
                    .setAutoCancel(true)
                    .setTicker("Mobile Charge New Offers")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(description))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent)
                    .build();
            // Issue the notification
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        } else {

            Log.e("notificationResponse", "else");

            // Same builder as above, except for the ticker text and a BigPictureStyle holding the
            // decoded image.
            Notification notification = new NotificationCompat.Builder(getApplicationContext())
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("Download " + greetMessage + "\nand Get money.")
                    .setContentText("download and Get Money")
                    .setSmallIcon(R.drawable.notify_logo)
                    .setLargeIcon(icon)
                    .setAutoCancel(true)
                    .setTicker("Mobile charge New Offers")
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(image))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent)
                    .build();
            // Issue the notification
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        }
    }
}
