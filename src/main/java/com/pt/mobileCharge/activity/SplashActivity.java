/*
 * Acts as the launch screen. It starts Google Cloud Messaging registration in the background. If
 * the device is online, it either reports a pending referral to the web service or goes straight
 * to a timed hand-off. The hand-off clears the downloading and notification flags, then opens the
 * main screen for a logged-in user or the register screen otherwise. Referral state lives in
 * SharedPreferenceUtility, where the literal string "null" stands for an unset value. When
 * offline, only the handler's dialog is shown and no next screen is opened here.
 */
package com.pt.mobileCharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pt.mobileCharge.R;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	/**
	 * Read from preferences in onCreate; the string "null" means nothing is stored.
	 */
	private String referralUserId, userMobile;

	private ProgressBar progressBar;

	private String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
	private GoogleCloudMessaging gcmObj;
	/**
	 * Set by the background registration once register succeeds; it stays null if register throws.
	 */
	private String gcmRegistrationId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		registerInBackground();

		progressBar = (ProgressBar) findViewById(R.id.process_bar);
		referralUserId = new SharedPreferenceUtility(SplashActivity.this).getReferralUserId();
		userMobile = new SharedPreferenceUtility(SplashActivity.this).getUserMobileNumber();

		boolean referralUser = new SharedPreferenceUtility(SplashActivity.this).getReferralUserFlag();

		WebServiceHandler webServiceHandler = new WebServiceHandler(SplashActivity.this);
		if (webServiceHandler.isOnline())
		{
			progressBar.setVisibility(View.VISIBLE);
			// The referral is reported once: only when it has not been sent yet and both the
			// mobile number and the referrer id hold real values. The call passes "30" as the
			// app-installed status.
			if (!referralUser && !userMobile.equals("null") && !referralUserId.equals("null"))
			{
				setInviteReferralDetails(referralUserId, userMobile, "30");
			}
			else
			{
				setFlagsAndStartActivity();
			}
		}
		else
		{
			webServiceHandler.showDialog();
		}
	}

	// Registering device in Google Cloud
	private void registerInBackground()
	{
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				String msg = "";
				try
				{
					if (gcmObj == null)
					{
						gcmObj = GoogleCloudMessaging.getInstance(SplashActivity.this);
					}
					// This network call blocks, which is why it runs in doInBackground rather than
					// on the main thread. On IOException the field keeps its earlier value and the
					// error text is returned instead.
					gcmRegistrationId = gcmObj.register(PROJECT_NUMBER);
					msg = gcmRegistrationId;
				}
				catch (IOException ex)
				{
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg)
			{
				if (!TextUtils.isEmpty(gcmRegistrationId))
				{
				}
			}
		}.execute(null, null, null);
	}

	// Reset flags and start the next activity after a delay
	private void setFlagsAndStartActivity()
	{
		// The 3000 ms delay keeps the splash visible for three seconds. finish() then drops the
		// splash so Back does not return to it.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				// Clear download and notification flags
				new SharedPreferenceUtility(SplashActivity.this).setDownloadingFlag(false);
				new SharedPreferenceUtility(SplashActivity.this).setNotificationFlag(false);

				if (new SharedPreferenceUtility(getBaseContext()).getLoginFlag())
				{
					// set Notification flag to clear
					new SharedPreferenceUtility(SplashActivity.this).setNotificationFlag(false);
					// Launch main activity
					startActivity(new Intent(getBaseContext(), MainActivity.class));
				}
				else
				{
					startActivity(new Intent(getBaseContext(), RegisterActivity.class));
				}
				finish();
			}
		}, 3000);
	}

	// Set Invitation referral details
	private void setInviteReferralDetails(String referralId, String mobileNo, String appInstalledStatus)
	{
		WebServiceHandler webServiceHandler = new WebServiceHandler(getBaseContext());
		// Both completion and cancel end in the timed hand-off, so the splash moves on whether or
		// not the referral was recorded.
		webServiceHandler.webServiceListener = new WebServiceListener()
		{
			@Override
			public void onRequestCompleted(String result)
			{
				Log.e("Web Response", result);
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					// Only status "OK" marks the referral as sent. Any other answer leaves it to be
					// sent on the next start, and the next screen opens either way.
					if (jsonObject.getString("status").equals("OK"))
					{
						Log.e("status OK", "Insert Amount");
						new SharedPreferenceUtility(SplashActivity.this).setReferralUserFlag(true);
						new SharedPreferenceUtility(SplashActivity.this).setReferralUserId("null");
					}
				}
				catch (JSONException e)
				{
					// A reply that is not JSON or has no "status" lands here and is only logged.
					e.printStackTrace();
				}
				setFlagsAndStartActivity();
			}

			@Override
			public void onCancel()
			{
				setFlagsAndStartActivity();
			}
		};
		webServiceHandler.setInvite(referralId, mobileNo, appInstalledStatus);
	}


}
