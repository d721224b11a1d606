/*
 * Each public request method names a server endpoint and its form fields, then hands them to post.
 * post builds the request, runs it off the main thread and reports through the public
 * webServiceListener field. That listener must be set before a request is started. Because
 * onPostExecute reads the field when each request ends, one handler reports all its requests to
 * whichever listener is set at that moment. isOnline and showDialog are separate helpers for
 * checking connectivity first; the request methods never check it themselves.
 */
package com.pt.mobileCharge.webservice;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.pt.mobileCharge.R;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests to the web service as HTTP POSTs of form fields, one AsyncTask each.
 * The response body reaches webServiceListener on the main thread; a failed request calls
 * onCancel() instead. The base address is the string resource web_service_url.
 */
public class WebServiceHandler {

	/**
	 * One client is shared by every handler in the process, so OkHttp pools connections and
	 * threads instead of creating them per request.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public WebServiceListener webServiceListener;

	private Context context;

	public WebServiceHandler(Context context) {
		this.context = context;
	}

	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network returns null, which counts as offline. A network that exists but is
		// not yet connected also counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public void showDialog() {
		// An AlertDialog needs a context that can show a window, so this helper works only when
		// the handler was built from an activity.
		new AlertDialog.Builder(context).setTitle("No Internet Connection")
				.setMessage("Please check your internet connection and try again.")
				.setPositiveButton("OK", null).show();
	}

	public void setInvite(String referralId, String mobileNo, String appInstalledStatus) {
		// Names and values alternate in post's arguments; here three pairs become the fields
		// referral_id, mobile_number and app_installed_status.
		post("setInvite", "referral_id", referralId, "mobile_number", mobileNo,
				"app_installed_status", appInstalledStatus);
	}

	public void GetAppListForHomePage() {
		// No fields are passed, so this endpoint receives a POST with an empty form body.
		post("GetAppListForHomePage");
	}

	public void userInstalledAppPackage(String mobileNumber, String allPackage, String currentDate) {
		post("userInstalledAppPackage", "mobile_number", mobileNumber, "package_name", allPackage,
				"date", currentDate);
	}

	public void getAccountSummery(String mobileNumber) {
		post("getAccountSummery", "mobile_number", mobileNumber);
	}

	public void getAccountBalance(String mobileNumber) {
		post("getAccountBalance", "mobile_number", mobileNumber);
	}

	public void userFeedback(String mobileNumber, String feedbackType, String description) {
		post("userFeedback", "mobile_number", mobileNumber, "feedback_type", feedbackType,
				"description", description);
	}

	public void userProfileData(String mobileNumber, String name, String dob, String city,
			String state, String gender, String occupation, String income, String status,
			String emailId, String qualification) {
		post("userProfileData", "mobile_number", mobileNumber, "name", name, "dob", dob, "city",
				city, "state", state, "gender", gender, "occupation", occupation, "income", income,
				"status", status, "email_id", emailId, "qualification", qualification);
	}

	public void setDownloadAppDetails(String mobileNumber, String appId, String appName,
			String currentDate, String currentTime, String appAmount, String appPackage) {
		post("setDownloadAppDetails", "mobile_number", mobileNumber, "app_id", appId, "app_name",
				appName, "date", currentDate, "time", currentTime, "amount", appAmount,
				"package_name", appPackage);
	}

	/** Posts the name/value pairs in fields to the base address followed by method. */
	private void post(String method, String... fields) {
		FormBody.Builder form = new FormBody.Builder();
		// Walks the fields two at a time: fields[i] is a name and fields[i + 1] its value. For
		// example, ("mobile_number", m, "date", d) runs with i = 0 and i = 2 and adds two fields.
		// An odd count throws on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			form.add(fields[i], fields[i + 1]);
		}
		final Request request = new Request.Builder()
				.url(context.getString(R.string.web_service_url) + method).post(form.build())
				.build();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// execute() blocks, which is why it runs in doInBackground. Try-with-resources
				// closes the response whether or not the body was read.
				try (Response response = client.newCall(request).execute()) {
					// A non-2xx status and an I/O error both become null, so both reach onCancel.
					// An empty 2xx body is the empty string, not null, and goes to
					// onRequestCompleted.
					return response.isSuccessful() ? response.body().string() : null;
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					webServiceListener.onCancel();
				} else {
					webServiceListener.onRequestCompleted(result);
				}
			}
		}.execute();
	}
}
