/*
 * Shows the signed-in user's transaction history as a list. On view creation it reads the stored
 * mobile number and asks WebServiceHandler for the account summary. The reply callback turns the
 * JSON array into AccountSummaryItem entries in summeryArrayList. It then reverses that list and
 * binds it to the ListView through AccountSummaryAdapter on the UI thread.
 */
package com.pt.mobileCharge.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.adapter.AccountSummaryAdapter;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.modelclass.AccountSummaryItem;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAccountSummary extends Fragment {

	/**
	 * Written by the reply callback and read by setListAdapter; it is recreated on every
	 * onCreateView, so each new view starts from an empty list.
	 */
	ArrayList<AccountSummaryItem> summeryArrayList;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_account_summary, container, false);
		summeryArrayList = new ArrayList<AccountSummaryItem>();
		listView = (ListView)rootView.findViewById(R.id.listView);
		
		String mobileNumber = new  SharedPreferenceUtility(getActivity()).getUserMobileNumber();
		this.getAccountSummaryList(mobileNumber);
		return rootView;
	}
	
	private void getAccountSummaryList(String mobileNumber) {
		WebServiceHandler webHandler = new WebServiceHandler(getActivity());
		// The listener is attached before getAccountSummery is called, so a reply always has a
		// listener to reach.
		webHandler.webServiceListener = new WebServiceListener() {

			@Override
			public void onRequestCompleted(String responseMsg) {
				// The screen may have been left before the reply came; then nothing is shown.
				if (getActivity() == null) return;
				try {
					JSONArray jsonArray = new JSONArray(responseMsg);
					// Each element needs the keys Amount, App_name, Transaction_date and
					// Transaction_time. A missing key throws JSONException, which ends the loop
					// and skips binding the adapter.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject postJsonObject = jsonArray.getJSONObject(i);
						String amount = postJsonObject.getString("Amount");
						String App_name = postJsonObject.getString("App_name");
						String transaction_date = postJsonObject.getString("Transaction_date");
						String transaction_time = postJsonObject.getString("Transaction_time");
						AccountSummaryItem summeryItem = new AccountSummaryItem();
						summeryItem.setAppName(App_name);
						summeryItem.setDate(transaction_date);
						summeryItem.setTime(transaction_time);
						// The amount gets a rupee sign and a space in front, so "50" is shown as
						// "₹ 50".
						summeryItem.setAmount("\u20B9 "+amount);
						summeryArrayList.add(summeryItem);
					}
					
					// Binding the adapter touches the ListView, so the work is posted to the UI
					// thread rather than done in the callback directly.
					getActivity().runOnUiThread(new Runnable() {
						@Override       
                        public void run() {
							// Reversing flips the reply order, so a reply of [a, b, c] shows c
							// first and a last.
							Collections.reverse(summeryArrayList);
							setListAdapter();                         
                        }
                    });
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		};
		webHandler.getAccountSummery(mobileNumber);
	}

	private void setListAdapter() {
		// A new adapter is built on each call over the shared list; the row layout passed here is
		// handed to AccountSummaryAdapter.
		AccountSummaryAdapter adapter = new AccountSummaryAdapter(getActivity(), android.R.layout.simple_list_item_1,summeryArrayList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
