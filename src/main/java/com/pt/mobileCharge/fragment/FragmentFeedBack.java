/*
 * Collects and sends user feedback. A spinner supplies the feedback type and a text box the
 * description. The button validates both, then sends them with the stored mobile number through
 * WebServiceHandler.userFeedback. The reply's JSON status chooses a success or failure toast. On
 * success the form is cleared and the spinner goes back to its placeholder.
 */
package com.pt.mobileCharge.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pt.mobileCharge.R;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.webservice.WebServiceHandler;
import com.pt.mobileCharge.webservice.WebServiceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFeedBack extends Fragment {

	private Button btn_feedback;
	private EditText et_description;
	private String description;
	private Spinner spinner_feed;
	/**
	 * Holds the label of the selected spinner entry, not its position, and is compared by text
	 * when the button is clicked.
	 */
	private String feedback_type;
	/**
	 * Entry 0 is the placeholder that the click check rejects by exact text. The other labels are
	 * sent as is, including the trailing space in "Feedback/Suggestion ".
	 */
	private String spinner_items[] = { "Feedback Type",
			"Feedback/Suggestion ", "Query", "Complaint",
		"Report Recharge Problem" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
		
		btn_feedback = (Button)rootView.findViewById(R.id.btn_feedback);
		et_description = (EditText)rootView.findViewById(R.id.et_description);
		
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    /**
		 * Feedback Spinner
		 */
	    spinner_feed = (Spinner)rootView.findViewById(R.id.feed_spinner);
		ArrayAdapter<String> adapter_operator = new ArrayAdapter<String>(
				getActivity(), R.layout.spinnertext, spinner_items) {
			// Styles the closed spinner's view: bold, orange-brown text, 15 px left padding,
			// transparent background and text size 15.
			public View getView(int position, View convertView, ViewGroup parent) {
			    TextView v = (TextView) super.getView(position, convertView, parent);
			    v.setTypeface(null, Typeface.BOLD);
			    v.setTextColor(Color.parseColor("#cc8301"));
			    v.setPadding(15, 0, 0, 0);
			    v.setBackgroundColor(Color.TRANSPARENT);
			    v.setTextSize(15);
			    return v;
			}
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
			    // Drop-down rows are built from super.getView with the same spinnertext layout,
			    // then centred and given the underline background.
			    TextView v = (TextView) super.getView(position, convertView, parent);
			    v.setTypeface(null, Typeface.BOLD);
			    v.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			    v.setBackground(getResources().getDrawable(R.drawable.text_underline_spinner));
			    v.setTextSize(15);
			    return v;
			}
		};
		spinner_feed.setAdapter(adapter_operator);
		spinner_feed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				feedback_type = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		btn_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String mobileNumber = new  SharedPreferenceUtility(getActivity()).getUserMobileNumber();
				description = et_description.getText().toString();
				// The description is checked first, so an empty description with the placeholder
				// type shows only the field error.
				if (!isValidName(description)) {
					et_description.setError("Please Write description");
				}else if (feedback_type.equals("Feedback Type")) {
					Toast.makeText(getActivity(), "Please Select Feedback Type", Toast.LENGTH_LONG).show();
				}else {
					setFeedbackData(mobileNumber, feedback_type, description);
				}
			}
		});
		return rootView;
	}

	/**
	 * The parameters have the same names as the feedback_type and description fields and shadow
	 * them here.
	 */
	private void setFeedbackData(String mobileNumber, String feedback_type,
			String description) {
		
		WebServiceHandler webHandler = new WebServiceHandler(getActivity());
		webHandler.webServiceListener = new WebServiceListener() {
			
			@Override
			public void onRequestCompleted(String responseMsg) {
				Log.e("response", responseMsg);
				// The screen may have been left before the reply came, which then shows nothing.
				if (getActivity() == null) return;
				try {
					JSONObject mainJsonObject = new JSONObject(responseMsg);
					String status_code = mainJsonObject.getString("status");
					// Any status other than "OK" shows the failure toast. A reply without a status
					// key throws JSONException instead, so no toast appears.
					if (status_code.equals("OK")) {
						Toast.makeText(getActivity(), "Feedback send Successfully", Toast.LENGTH_LONG).show();
						et_description.setText("");
						// Going back to position 0 selects the placeholder again, and through the
						// listener feedback_type becomes "Feedback Type" once more.
						spinner_feed.setSelection(0);
					}else {
						Toast.makeText(getActivity(), "Feedback send failed..", Toast.LENGTH_LONG).show();
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
                        public void run() {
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
		webHandler.userFeedback(mobileNumber, feedback_type, description);
	}
	 /**
	  * Only checks for null or zero length, so a description made only of spaces still passes.
	  */
	 private boolean isValidName(String name) {
			return (name != null && name.length() > 0);
	 }
}
