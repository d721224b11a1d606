/*
 * Checks that a mobile number was entered, then stores it, any referral id and the login flag
 * through SharedPreferenceUtility, and replaces itself with MainActivity. Only an empty number is
 * rejected. A referral id is written only when one was typed, so an id stored earlier survives a
 * registration without one.
 */
package com.pt.mobileCharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;

/**
 * Registration screen: keeps the mobile number and an optional referral id, marks the user as
 * logged in and opens the main screen.
 */
public class RegisterActivity extends Activity {

	private EditText et_mobile, et_referral;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_referral = (EditText) findViewById(R.id.et_referral);
		Button btn_register = (Button) findViewById(R.id.btn_register);

		btn_register.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String mobileNumber = et_mobile.getText().toString().trim();
				String referralId = et_referral.getText().toString().trim();
				// Both inputs are trimmed first, so a number made only of spaces also fails here,
				// and nothing is stored or started.
				if (mobileNumber.equals(""))
				{
					et_mobile.setError("Please enter mobile number");
					return;
				}
				SharedPreferenceUtility preferences = new SharedPreferenceUtility(RegisterActivity.this);
				preferences.setUserMobileNumber(mobileNumber);
				// The splash screen sends a stored referral id to the server on the next start.
				if (!referralId.equals(""))
				{
					preferences.setReferralUserId(referralId);
				}
				// The login flag is set only after the number is saved. finish() takes this screen
				// off the stack, so Back from Main does not return to it.
				preferences.setLoginFlag(true);
				startActivity(new Intent(RegisterActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
