/*
 * Reports an installed package to the server when it matches the app the user chose to download.
 * onReceive first forwards the intent to CampaignTrackingReceiver, then reads the user and app
 * details saved by SharedPreferenceUtility and compares the installed package with the saved store
 * link. On a match it clears the downloading flag, consults or adds an Install_App_Record row
 * through DatabaseHelper, and calls setDownloadAppDetails. That method sends the details through
 * WebServiceHandler, then logs and parses the reply.
 */
package com.pt.mobileCharge.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlayStoreReceiver extends BroadcastReceiver {
    /**
     * Refilled from preferences on every onReceive before use, so no value carries over between
     * broadcasts.
     */
    String selectedAppPackage;
    String downloadedAppPackage;
    String mobileNumber;
    String appName;
    String appId;
    String appAmount;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        new CampaignTrackingReceiver().onReceive(context, intent);
        String packageData = intent.getData().toString();
        // For a data URI such as "package:com.a", splitting on ':' puts com.a at index 1.
        String packageName = packageData.split(":")[1];

        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date_time = s.format(Calendar.getInstance().getTime());
        // The pattern contains exactly one space, so the split yields the date part at index 0 and
        // the time part at index 1.
        String[] dateTime = date_time.split(" ");
        String currentDate = dateTime[0];
        String currentTime = dateTime[1];

        mobileNumber = new SharedPreferenceUtility(context).getUserMobileNumber();
        appName = new SharedPreferenceUtility(context).getAppName();
        appId = new SharedPreferenceUtility(context).getAppId();
        appAmount = new SharedPreferenceUtility(context).getAppAmount();
        selectedAppPackage = new SharedPreferenceUtility(context).getPackageName();
        // Builds a store link without its scheme for the installed package, matching the form that
        // the comparison below produces from the saved value.
        downloadedAppPackage = "play.google.com/store/apps/details?id=" + packageName;

        try {
            PackageManager pm = context.getPackageManager();
            Log.e("INSTALLER===", String.valueOf(pm.getInstallerPackageName(packageName)));

            boolean downloadingFlag = new SharedPreferenceUtility(context).getDownloadingFlag();
            String newselectedAppPackage = selectedAppPackage.replace("https://", "");
            if (downloadedAppPackage.equals(newselectedAppPackage) && downloadingFlag) {
                // Cleared before the database and network work, so a repeated broadcast for the
                // same package is not reported again.
                new SharedPreferenceUtility(context).setDownloadingFlag(false);
                try {
                    // Any exception from the query, the insert or the report is caught by the
                    // empty catch below and ends this branch.
                    DatabaseHelper databaseHelper = new DatabaseHelper(context);
                    SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
                    Cursor cursor = sqLiteDatabase.rawQuery("Select * From Install_App_Record where App_Package=?", new String[]{downloadedAppPackage});
                    if (cursor != null && cursor.moveToFirst()) {
                        // Sends one report per matching row, so N existing rows send N reports. A
                        // package with no row gets a new row and exactly one report.
                        while (!cursor.isAfterLast()) {
                            setDownloadAppDetails(mobileNumber, appId, appName, currentDate, currentTime, appAmount, downloadedAppPackage, context);

                            cursor.moveToNext();
                        }
                    } else {
                        databaseHelper.insertApp(downloadedAppPackage, appName, date_time, appId);
                        setDownloadAppDetails(mobileNumber, appId, appName, currentDate, currentTime, appAmount, downloadedAppPackage, context);
                    }
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setDownloadAppDetails(String mobileNumber, String appId, String appName, String currentDate,
                                       String currentTime, String appAmount, String downloadedAppPackage, Context context) {
        WebServiceHandler webServiceHandler = new WebServiceHandler(context);
        // Assigned before the request starts, so the reply can reach this listener.
        webServiceHandler.webServiceListener = new WebServiceListener() {
            @Override
            public void onRequestCompleted(String result) {
                Log.e("response", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "status" is missing or the reply is not JSON; the
                    // exception is printed.
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        };
        webServiceHandler.setDownloadAppDetails(mobileNumber, appId, appName, currentDate, currentTime, appAmount, downloadedAppPackage);
    }
}
