/*
 * Binds sent messages (number, text and time) to rows of the view_send_message_list layout.
 * Recycled rows are reused through a ViewHolder kept in each row's tag.
 */
package com.pt.mobileCharge.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.modelclass.SendMessageItem;

import java.util.List;

public class SendMessageListAdapter extends ArrayAdapter<SendMessageItem>
{
	/**
	 * Item of the row currently being bound; it is replaced on each getView call.
	 */
	SendMessageItem sendMessageItem;

	Activity context;

	public SendMessageListAdapter(Activity context, int resource, List<SendMessageItem> items)
	{
		super(context, resource, items);
		this.context = context;
	}

	private class ViewHolder
	{
		TextView tv_message_number, tv_message_text, tv_message_time;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		sendMessageItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated once and its three TextViews are cached in the holder, so later
		// reuses skip the lookups.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.view_send_message_list, null);
			holder = new ViewHolder();

			holder.tv_message_number = (TextView) convertView.findViewById(R.id.tv_message_number);
			holder.tv_message_text = (TextView) convertView.findViewById(R.id.tv_message_text);
			holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A message with a null number is shown as a blank row.
		if (sendMessageItem.getNumber() != null)
		{
			holder.tv_message_number.setText(sendMessageItem.getNumber());
			holder.tv_message_text.setText(sendMessageItem.getMessage());
			holder.tv_message_time.setText(sendMessageItem.getTime());
		}
		else
		{
			// Clearing each field keeps a recycled row from showing the previous message's text.
			holder.tv_message_number.setText("");
			holder.tv_message_text.setText("");
			holder.tv_message_time.setText("");
		}
		return convertView;
	}
}
