/*
 * Binds account summary entries (app name, date, time and amount) to rows of the
 * view_account_summary_list layout. Recycled rows are reused through a ViewHolder stored in each
 * row's tag.
 */
package com.pt.mobileCharge.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.modelclass.AccountSummaryItem;

import java.util.List;

public class AccountSummaryAdapter extends ArrayAdapter<AccountSummaryItem>
{
	/**
	 * Holds the item of the row being bound; each getView call overwrites it.
	 */
	AccountSummaryItem accountSummaryItem;

	Activity context;

	public AccountSummaryAdapter(Activity context, int resource, List<AccountSummaryItem> items)
	{
		super(context, resource, items);
		this.context = context;
	}

	private class ViewHolder
	{
		TextView tv_app_installed, tv_translation_date, tv_time, tv_amount;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		accountSummaryItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Inflating the row and looking up its four TextViews happens only for a new row; a
		// recycled row brings its holder back through getTag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.view_account_summary_list, null);
			holder = new ViewHolder();

			holder.tv_app_installed = (TextView) convertView.findViewById(R.id.tv_app_installed);
			holder.tv_translation_date = (TextView) convertView.findViewById(R.id.tv_translation_date);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A row with a null app name is shown blank.
		if (accountSummaryItem.getAppName() != null)
		{
			holder.tv_app_installed.setText(accountSummaryItem.getAppName());
			holder.tv_translation_date.setText(accountSummaryItem.getDate());
			holder.tv_time.setText(accountSummaryItem.getTime());
			holder.tv_amount.setText(accountSummaryItem.getAmount());

		}
		else
		{
			// Blanking every field matters because a recycled row still shows the text of whatever
			// item it last displayed.
			holder.tv_app_installed.setText("");
			holder.tv_translation_date.setText("");
			holder.tv_time.setText("");
			holder.tv_amount.setText("");
		}
		return convertView;
	}
}
