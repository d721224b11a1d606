/*
 * Shows the user's account balance. On view creation it requests the balance for the stored mobile
 * number and writes the reply into two text views, and it also loads a banner ad. The done button
 * swaps in FragmentRecharge through MainActivity.replaceFragment, using this fragment's
 * FragmentManager.
 */
package com.pt.mobileCharge.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pt.mobileCharge.R;
import com.pt.mobileCharge.activity.MainActivity;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

/**
 * 
 * @category Fragment to display Account balance screen
 * 
 */
public class FragmentBalance extends Fragment {

	private Button btn_done;
	private TextView tv_account, tv_balance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_balance, container, false);
		
		btn_done = (Button)rootView.findViewById(R.id.btn_done);
		tv_account = (TextView)rootView.findViewById(R.id.tv_account);
		tv_balance = (TextView)rootView.findViewById(R.id.tv_balance);
		
		String mobileNumber = new  SharedPreferenceUtility(getActivity()).getUserMobileNumber();
		this.getAccountBalance(mobileNumber);
		
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Fragment fragment = new FragmentRecharge();
				FragmentManager fragmentManager = getFragmentManager();
				MainActivity main = new MainActivity();
				main.replaceFragment(fragment, fragmentManager);
			}
		});
		
		// A new ad request is built and loaded each time the view is created.
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
		return rootView;
	}

	private void getAccountBalance(String mobileNumber) {
		WebServiceHandler webHandler = new WebServiceHandler(getActivity());
		webHandler.webServiceListener = new WebServiceListener() {

			@Override
			public void onRequestCompleted(String responseMsg) {
				Log.e("response", responseMsg);
				// A reply of the literal text "null" leaves both text views as the layout defines
				// them.
				if (!responseMsg.equals("null")) {
					// Quotes become spaces, so a reply of "120" in quotes turns into " 120 ". The
					// first view then reads "Your balance is ₹ 120 . Please select…" and the
					// second reads " ₹ 120 ".
					String value = responseMsg.replace("\"", " ");
					String instructions = ". Please select a phone and a top up amount below. It can take up to 24 hours to complete a top up.";
					tv_account.setText("Your balance is \u20B9"+value+instructions);
					tv_balance.setText(" \u20B9"+value);
				}
			}

			@Override
			public void onCancel() {
			}
		};
		webHandler.getAccountBalance(mobileNumber);
	}
}
