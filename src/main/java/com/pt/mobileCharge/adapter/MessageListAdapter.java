/*
 * Puts each MessageItem's text into one TextView per list row. getView inflates view_message_list
 * only when no recycled view is offered, and stores a holder in the row's tag so later calls skip
 * findViewById and only rebind the text.
 */
package com.pt.mobileCharge.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.modelclass.MessageItem;

import java.util.List;

/**
 * Binds MessageItem rows into view_message_list, reusing row views through a ViewHolder tag.
 */
public class MessageListAdapter extends ArrayAdapter<MessageItem>
{
	/**
	 * Overwritten on every getView call with the row being bound, so it holds no per-row state.
	 */
	MessageItem messageItem;

	Activity context;

	public MessageListAdapter(Activity context, int resource, List<MessageItem> items)
	{
		super(context, resource, items);
		this.context = context;
	}

	private class ViewHolder
	{
		TextView tv_message;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		messageItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.view_message_list, null);
			holder = new ViewHolder();

			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebinding happens for new and recycled rows alike, so a reused row never keeps an
		// earlier item's text.
		holder.tv_message.setText(messageItem.getMessage());
		return convertView;
	}
}
