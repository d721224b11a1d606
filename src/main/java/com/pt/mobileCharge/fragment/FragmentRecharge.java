/*
 * Inflates the recharge layout and sets the host activity's title text to Recharge.
 */
package com.pt.mobileCharge.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pt.mobileCharge.R;

/**
 * Recharge screen that the balance screen's Done button opens.
 */
public class FragmentRecharge extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
		// The title view belongs to the activity's layout, not this fragment's. It is therefore
		// looked up through getActivity(), which needs an attached host whose layout contains
		// titletool.
		TextView title = (TextView) getActivity().findViewById(R.id.titletool);
		title.setText("Recharge");
		return rootView;
	}
}
