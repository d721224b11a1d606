/*
 * Builds the Home list of offered apps and, at most once per calendar day, uploads which recorded
 * apps are still installed. onCreateView first matches package entries saved in the database
 * against the device's installed packages, gathering the matches into one comma-joined string in
 * allPackageName. Unless the saved notification flag is set, sendPackageName then either uploads
 * that string and fetches the app list only after an "OK" reply, or fetches the list at once. Each
 * server row is split across the parallel lists at one shared index, which the row click uses to
 * pass that app's details to FragmentAppDownload.
 */
package com.pt.mobileCharge.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pt.mobileCharge.R;
import com.pt.mobileCharge.activity.MainActivity;
import com.pt.mobileCharge.adapter.HomeAppListAdapter;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.modelclass.AppListItem;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment {
	private ListView lv_app;
	/**
	 * Holds every matched entry followed by a comma, so a non-empty value always ends in a
	 * trailing comma that sendPackageName strips before uploading.
	 */
	private String allPackageName = "";
	/**
	 * These lists, together with the name, icon, store id, description, id and amount lists, are
	 * filled in step for each server row, so index i in any of them belongs to the same app as row
	 * i of appNameList.
	 */
	private ArrayList<String> appUrlArrayList, appPackageDataBaseList,
			appPackageDeviceList, app_conditionArrayList,
			app_condition_amountArrayList, app_total_amountArrayList,
			app_noteArrayList;
	private ArrayList<AppListItem> appNameList;
	private ArrayList<String> appNameArrayList;
	private ArrayList<String> appIconArrayList;
	private ArrayList<String> playStoreIdArrayList;
	private ArrayList<String> appDescriptionArrayList;
	private ArrayList<String> appIdArrayList;
	private ArrayList<String> appAmountArrayList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);
		
		// fetching the controllers
		lv_app = (ListView) rootView.findViewById(R.id.list_home_app);

		appUrlArrayList = new ArrayList<String>();
		appPackageDataBaseList = new ArrayList<String>();
		appPackageDeviceList = new ArrayList<String>();
		app_conditionArrayList = new ArrayList<String>();
		app_condition_amountArrayList = new ArrayList<String>();
		app_total_amountArrayList = new ArrayList<String>();
		app_noteArrayList = new ArrayList<String>();
		appNameList = new ArrayList<AppListItem>();
		appNameArrayList = new ArrayList<String>();
		appIconArrayList = new ArrayList<String>();
		playStoreIdArrayList = new ArrayList<String>();
		appDescriptionArrayList = new ArrayList<String>();
		appIdArrayList = new ArrayList<String>();
		appAmountArrayList = new ArrayList<String>();
	
		
		TextView title = (TextView) getActivity().findViewById(R.id.titletool);
		title.setText("Home");

		// Must run before sendPackageName, which decides whether to upload by checking whether
		// allPackageName is empty.
		filterPackageName();
		boolean notificationFlag = new SharedPreferenceUtility(
				getActivity()).getNotificationFlag();
		// When the flag is set, no request is made from here, so the list stays empty until Home
		// is created again with the flag cleared.
		if (!notificationFlag) {
			sendPackageName();
		}
		// banner ad will be placed here
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// single click on the list item
		lv_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every value is read at the clicked position from the parallel lists, so they
				// must be at least as long as the adapter's list or get throws.
				Bundle arg = new Bundle();
				arg.putString("appName",
						appNameArrayList.get(position).toString());
				arg.putString("playStoreId",
						playStoreIdArrayList.get(position).toString());
				arg.putString("appUrl", appUrlArrayList.get(position)
						.toString());
				arg.putString("description",
						appDescriptionArrayList.get(position).toString());
				arg.putString("appId", appIdArrayList.get(position).toString());
				arg.putString("appAmount",
						appAmountArrayList.get(position).toString());

				arg.putString("appCondition",
						app_conditionArrayList.get(position).toString());

				arg.putString("appConditionAmount",
						app_condition_amountArrayList.get(position).toString());

				arg.putString("appNote", app_noteArrayList.get(position)
						.toString());

				arg.putString("appIcon", appIconArrayList.get(position)
						.toString());
				// The details screen receives the bundle and is swapped in through replaceFragment
				// using this fragment's FragmentManager.
				Fragment fm = new FragmentAppDownload();
				fm.setArguments(arg);
				MainActivity main = new MainActivity();
				FragmentManager fragmentManager = getFragmentManager();
				main.replaceFragment(fm, fragmentManager);
			}

		});
		return rootView;
	}

	/*--------------sending package name to the server--------------*/
	private void sendPackageName() {
		String lastDate = new SharedPreferenceUtility(getActivity())
				.getCurrentDate();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String current_date = df.format(Calendar.getInstance().getTime());

		// The stored date and today are both in yyyy-MM-dd form, so the upload is made at most
		// once per day; on a repeat visit the same day the list is fetched directly.
		if (!lastDate.equals(current_date)) {
			String userMobile = new SharedPreferenceUtility(getActivity())
					.getUserMobileNumber();
			if (!allPackageName.equals("")) {
				// Drops the trailing comma, so "a,b," is sent as "a,b".
				String pkg = allPackageName.substring(0,
						allPackageName.length() - 1);
				setInstalledAppData(userMobile, pkg, current_date);
			} else {
				getApplicationList();
			}

		} else {
			getApplicationList();
		}

	}

	/*--------------get the application list from the server and
	 * display into the home screen--------------*/
	private void getApplicationList() {

		WebServiceHandler handler = new WebServiceHandler(getActivity());
		handler.webServiceListener = new WebServiceListener() {

			@Override
			public void onRequestCompleted(String response) {
				Log.e("response", response);
				// The screen may have been left before the reply came; then nothing is shown.
				if (getActivity() == null) return;
				try {
					// The reply must be a JSON array of app objects; getString throws if any
					// listed key is missing from a row.
					JSONArray jsonArray = new JSONArray(response);
					String app_id = null, app_name = null, app_image = null, app_amount = null, app_url = null, playstore_id = null, app_description = null, app_total_amount, app_condition, app_condition_amount, app_note;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject postJsonObject = jsonArray.getJSONObject(i);
						app_id = postJsonObject.getString("app_id");
						app_name = postJsonObject.getString("app_name");
						app_description = postJsonObject
								.getString("app_decription");
						// The server returns only a file name, so the image path is built by
						// appending it to a fixed base address.
						app_image = "http://host.example/mobile_money/"
								+ postJsonObject.getString("app_image");
						app_amount = postJsonObject.getString("app_amount");
						playstore_id = postJsonObject
								.getString("appstore_id");
						app_url = postJsonObject.getString("app_url");
						app_note = postJsonObject.getString("app_note");
						app_total_amount = postJsonObject
								.getString("total_amount");
						app_condition = postJsonObject
								.getString("app_condition");
						app_condition_amount = postJsonObject
								.getString("app_condition_amount");

						// Cleared once for each row parsed, so an empty array leaves the flag as
						// it was.
						new SharedPreferenceUtility(getActivity())
								.setNotificationFlag(false);
						// The values are appended in the same order to every list so that one
						// index addresses a single app across all of them.
						appIdArrayList.add(app_id);
						appNameArrayList.add(app_name);
						playStoreIdArrayList.add(playstore_id);
						appUrlArrayList.add(app_url);
						appDescriptionArrayList.add(app_description);
						appIconArrayList.add(app_image);
						appAmountArrayList.add(app_amount);
						app_total_amountArrayList.add(app_total_amount);
						app_conditionArrayList.add(app_condition);
						app_condition_amountArrayList
								.add(app_condition_amount);
						app_noteArrayList.add(app_note);
						AppListItem item = new AppListItem();
						item.setApp_name(app_name);
						item.setApp_logo(app_image);
						item.setApp_description(app_description);
						// The row shows total_amount behind a fixed prefix, while the click passes
						// app_amount; both values are kept.
						item.setApp_amount("\u20B9 " + app_total_amount);
						appNameList.add(item);

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The adapter is attached through runOnUiThread, so the ListView is only touched
				// on the UI thread, whichever thread delivers the reply.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						HomeAppListAdapter arrayAdapter = new HomeAppListAdapter(
								getActivity(),
								android.R.layout.simple_list_item_1, appNameList);
						lv_app.setAdapter(arrayAdapter);

						arrayAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onCancel() {

			}
		};
		handler.GetAppListForHomePage();

	}

	/*--------------get the list of user installed application 
	from the database--------------*/
	private void getPackageNameFromDataBase() {
		// Copies the stored entries as they are into appPackageDataBaseList, which
		// filterPackageName clears beforehand.
		DatabaseHelper db = new DatabaseHelper(getActivity());
		ArrayList<String> package_list = db.recordedAppPackageName();
		for (int i = 0; i < package_list.size(); i++) {
			String packageName = package_list.get(i).toString();
			appPackageDataBaseList.add(packageName);
		}

	}

	/*--------------get the list of user installed package from device--------------*/
	private void getInstalledAppPackage() {
		PackageInfo packageInfo;
		final List<PackageInfo> PackList = getActivity().getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < PackList.size(); i++) {
			packageInfo = PackList.get(i);
			// Each package name is turned into a store details path, so it can match only database
			// entries saved in exactly this form, and that full path is what gets uploaded.
			appPackageDeviceList.add("play.google.com/store/apps/details?id="
					+ packageInfo.packageName);
		}
	}

	/*--------------filter the list of user installed package and
	 *  user Installed app from 
	 *  database and device--------------*/
	private void filterPackageName() {
		// Both lists and the joined string are reset first, so running the filter again does not
		// add duplicates.
		appPackageDeviceList.clear();
		appPackageDataBaseList.clear();
		allPackageName = "";
		getPackageNameFromDataBase();
		getInstalledAppPackage();
		// Each database entry is appended once for every equal device entry; for example, database
		// [A, B] and device [B, C] give "B,".
		for (int i = 0; i < appPackageDataBaseList.size(); i++) {
			for (int j = 0; j < appPackageDeviceList.size(); j++) {
				if (appPackageDataBaseList.get(i).toString()
						.equals(appPackageDeviceList.get(j).toString())) {
					String packageName = appPackageDataBaseList.get(i)
							.toString();
					allPackageName = allPackageName + packageName + ",";
				}
			}
		}
	}

	/*--------------sending the list of user installed app to
	 *  the server--------------*/
	private void setInstalledAppData(String mobileNumber, String all_package,
			final String current_date) {

		WebServiceHandler serviceHandler = new WebServiceHandler(getActivity());
		serviceHandler.webServiceListener = new WebServiceListener() {

			@Override
			public void onRequestCompleted(String response) {
				// The screen may have been left before the reply came; a later Home sends again.
				if (getActivity() == null) return;
				// Today's date is saved for any response that reaches Home, whatever its status, so
				// the upload is not repeated on the same day.
				new SharedPreferenceUtility(getActivity())
						.setCurrentDate(current_date);

				try {
					JSONObject objJson = new JSONObject(response);
					String status = objJson.getString("status");
					// Only an "OK" status loads the list; any other status, or a reply without a
					// status field, leaves Home empty although the date has already been saved.
					if (status.equals("OK")) {
						getApplicationList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {

			}
		};
		serviceHandler.userInstalledAppPackage(mobileNumber, all_package,
				current_date);

	}

}
