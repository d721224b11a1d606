/*
 * Shows one app offer from the fragment's arguments and sends the user to download it.
 * setAppDetails copies the argument values into fields and fills the text views and icon. It must
 * run after the views are looked up, because it writes into them. On the download button, the
 * app's id, name, amount and package id, plus a downloading flag, are saved through
 * SharedPreferenceUtility. The app URL is then opened through a chooser.
 */
package com.pt.mobileCharge.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.squareup.picasso.Picasso;

public class FragmentAppDownload extends Fragment {

	private ImageView app_icon;
	private TextView tv_app_install_amount, tv_appCondition, tv_note,
			tv_app_conditionAmount, tv_description;
	private Button btn_download;
	/**
	 * These fields are filled only in setAppDetails; any key absent from the arguments leaves an
	 * empty string.
	 */
	private String appUrl, appDescription, appId;
	private String appName;
	private String playStoreId; 
	private String appAmount; 
	private String appIcon;
	private String appCondition;
	private String appConditionAmount;
	private String appNote;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_app_download,
				container, false);

		app_icon = (ImageView) rootView.findViewById(R.id.app_icon);
		tv_appCondition = (TextView) rootView.findViewById(R.id.tv_appCondition);
		tv_note = (TextView) rootView.findViewById(R.id.tv_note);
		tv_app_install_amount = (TextView) rootView.findViewById(R.id.tv_app_install_amount);
		tv_app_conditionAmount = (TextView) rootView.findViewById(R.id.tv_app_use_amount);
		tv_description = (TextView) rootView.findViewById(R.id.tv_description);
		
		btn_download = (Button) rootView.findViewById(R.id.btn_download);

		// Placed after every findViewById call, since setAppDetails sets text on those views.
		setAppDetails();

		btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

				// All five preference writes finish before the chooser starts, so the chosen app's
				// details are already stored when the user leaves for the browser.
				new SharedPreferenceUtility(getActivity()).setAppId(appId);
				new SharedPreferenceUtility(getActivity()).setAppName(appName);
				new SharedPreferenceUtility(getActivity()).setAppAmount(appAmount);
				new SharedPreferenceUtility(getActivity()).setPackageName(playStoreId);
				new SharedPreferenceUtility(getActivity()).setDownloadingFlag(true);
				Log.e("appUrl", appUrl);
				Uri uri = Uri.parse(appUrl);
				// The chooser offers every app that can handle ACTION_VIEW for this URI, under the
				// title "Choose browser".
				startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Choose browser"));
			}
		});
		return rootView;
	}

	private void setAppDetails() {
		
		// The fragment must be created with an arguments Bundle; each getString call falls back to
		// "" for a missing key.
		Bundle getValues = getArguments();
		appName = getValues.getString("appName", "");
		playStoreId = getValues.getString("playStoreId", "");
		appUrl = getValues.getString("appUrl", "");
		appDescription = getValues.getString("description", "");
		appId = getValues.getString("appId", "");
		appAmount = getValues.getString("appAmount", "");
		appIcon = getValues.getString("appIcon", "");
		appCondition = getValues.getString("appCondition", "");
		appConditionAmount = getValues.getString("appConditionAmount", "");
		appNote = getValues.getString("appNote", "");
                              
		tv_description.setText(appDescription);
		// Both amounts get a rupee prefix, so "10" is shown as "₹ 10" and a missing amount as "₹
		// ".
		tv_app_install_amount.setText("\u20B9 "+appAmount);
		tv_app_conditionAmount.setText("\u20B9 "+appConditionAmount);
		tv_appCondition.setText(appCondition);
		tv_note.setText(appNote);
		
		try {
			// Picasso scales the icon to fit inside 250 by 250 without cropping or fading, and
			// shows the earnmoney drawable if loading fails. load throws on an empty path, which
			// is the default for a missing appIcon. The catch absorbs that and leaves the image
			// unset.
			Picasso.with(getActivity()).load(appIcon).resize(250, 250).noFade().centerInside()
			.error(R.drawable.earnmoney).into(app_icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
