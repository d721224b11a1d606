/*
 * Shows the notification messages saved in the local database as a list, in the reverse of the
 * order the database returns them. On creation it sets the toolbar title, loads a banner ad and
 * clears the saved notification flag, which lets FragmentHome run its upload and list request
 * again. Tapping any message opens MainActivity, whatever the position.
 */
package com.pt.mobileCharge.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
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
import com.pt.mobileCharge.adapter.MessageListAdapter;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.modelclass.MessageItem;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentMessage extends Fragment {
	private ListView lv_message;
	/**
	 * Filled once per onCreateView from the database; each entry wraps one stored message string.
	 */
	ArrayList<MessageItem> messageArrayList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message, container,
				false);
		messageArrayList = new ArrayList<MessageItem>();
		// controller fetching
		lv_message = (ListView) rootView.findViewById(R.id.lv_message);
		// title text setting
		TextView title = (TextView) getActivity().findViewById(R.id.titletool);
		title.setText("Message");
		// ad will be placed here
				AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
				
		// Clearing the flag here means the next Home visit runs sendPackageName instead of
		// skipping the app list request.
		new SharedPreferenceUtility(getActivity()).setNotificationFlag(false);
		//getting notification message from database
		getNotificationMessageFromDataBase();
		return rootView;
	}
	/***
	 * getting notification message from database
	 **/
	private void getNotificationMessageFromDataBase() {
		DatabaseHelper db = new DatabaseHelper(getActivity());
		ArrayList<String> notificationMessage_list = db
				.recordedNotificationMessage();

		for (int i = 0; i < notificationMessage_list.size(); i++) {
			String notificationMessage = notificationMessage_list.get(i)
					.toString();
			MessageItem item = new MessageItem();
			item.setMessage(notificationMessage);
			messageArrayList.add(item);

		}
		// Reversed after all items are added, so the last message the database returns appears at
		// the top.
		Collections.reverse(messageArrayList);
		setListAdapter();

	}
	/*set the message list item*/
	private void setListAdapter() {
		MessageListAdapter arrayAdapter = new MessageListAdapter(getActivity(),
				android.R.layout.simple_list_item_1, messageArrayList);
		lv_message.setAdapter(arrayAdapter);

		arrayAdapter.notifyDataSetChanged();
		// The position is ignored: every row starts the same MainActivity intent.
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent mainIntent = new Intent(getActivity(), MainActivity.class);
				startActivity(mainIntent);

			}

		});

	}
}
