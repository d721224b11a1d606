/*
 * Shows one screen at a time in R.id.container. onCreate picks the first screen from the launching
 * intent, and each options menu item swaps in a newly built screen. Every swap goes through
 * replaceFragment, which replaces whatever the container held and adds nothing to the back stack.
 */
package com.pt.mobileCharge.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.fragment.FragmentAccountSummary;
import com.pt.mobileCharge.fragment.FragmentBalance;
import com.pt.mobileCharge.fragment.FragmentFeedBack;
import com.pt.mobileCharge.fragment.FragmentHome;
import com.pt.mobileCharge.fragment.FragmentMessage;
import com.pt.mobileCharge.fragment.FragmentProfile;

/**
 * Hosts the app's screens as fragments under the titletool title. The push notification opens it
 * with the "notification" extra set, which shows the messages instead of Home.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// A missing extra reads as false, so any launch without it, such as RegisterActivity's,
		// shows Home.
		Fragment fragment = getIntent().getBooleanExtra("notification", false)
				? new FragmentMessage() : new FragmentHome();
		replaceFragment(fragment, getFragmentManager());
	}

	// Fragments call this on an instance that was never started, so it uses only its arguments.
	public void replaceFragment(Fragment fragment, FragmentManager fragmentManager)
	{
		// commit() only schedules the swap; the new fragment is attached when the main looper next
		// runs, which is why the tests idle the looper after a menu click.
		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Fragment fragment;
		// Each known item builds a new fragment rather than reusing the shown one, so choosing the
		// current screen again reloads it. Unknown ids go to the platform's handling and leave the
		// container as it is.
		switch (item.getItemId())
		{
			case R.id.menu_home:
				fragment = new FragmentHome();
				break;
			case R.id.menu_message:
				fragment = new FragmentMessage();
				break;
			case R.id.menu_account_summary:
				fragment = new FragmentAccountSummary();
				break;
			case R.id.menu_balance:
				fragment = new FragmentBalance();
				break;
			case R.id.menu_feedback:
				fragment = new FragmentFeedBack();
				break;
			case R.id.menu_profile:
				fragment = new FragmentProfile();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		replaceFragment(fragment, getFragmentManager());
		return true;
	}
}
