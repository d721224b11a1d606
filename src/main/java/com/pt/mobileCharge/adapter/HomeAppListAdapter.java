/*
 * Binds offered apps to rows of the view_home_app_list layout. Name, description and amount go to
 * TextViews, and the logo path is loaded into an ImageView with Picasso. Rows are recycled through
 * a ViewHolder kept in each row's tag. The current item and logo path sit in fields that each
 * getView call overwrites.
 */
package com.pt.mobileCharge.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt.mobileCharge.R;
import com.pt.mobileCharge.modelclass.AppListItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeAppListAdapter extends ArrayAdapter<AppListItem>
{

	AppListItem appListItem;
	Activity context;
	/**
	 * The logo path of the item being bound; null for an item with a null name, whose row is
	 * shown blank.
	 */
	String imagePath;

	public HomeAppListAdapter(Activity context, int resource, List<AppListItem> items)
	{
		super(context, resource, items);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;

		appListItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Only a fresh row is inflated and searched for its views; a recycled one hands back its
		// holder via getTag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.view_home_app_list, null);
			holder = new ViewHolder();

			holder.tv_app_name = (TextView) convertView.findViewById(R.id.app_name);
			holder.tv_app_description = (TextView) convertView.findViewById(R.id.app_description);
			holder.tv_app_amount = (TextView) convertView.findViewById(R.id.app_amount);
			holder.iv_app_logo = (ImageView) convertView.findViewById(R.id.app_logo);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (appListItem.getApp_name() != null)
		{
			holder.tv_app_name.setText(appListItem.getApp_name());
			holder.tv_app_description.setText(appListItem.getApp_description());
			holder.tv_app_amount.setText(appListItem.getApp_amount());
			imagePath = appListItem.getApp_logo();
		}
		else
		{
			holder.tv_app_name.setText("");
			holder.tv_app_description.setText("");
			holder.tv_app_amount.setText("");
			imagePath = null;
		}
		// Picasso runs for every row, blank ones included, so a reused ImageView always gets a new
		// load instead of keeping its old logo. The image is scaled to fit inside 250 by 250 with
		// its proportions kept, and the home drawable replaces a logo that fails to load. Any
		// exception is only logged, so the row is still returned.
		try
		{
			Picasso.with(context)
					.load(imagePath)
					.resize(250, 250)
					.noFade()
					.centerInside()
					.error(R.drawable.home)
					.into(holder.iv_app_logo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView tv_app_name, tv_app_description, tv_app_amount;
		ImageView iv_app_logo;
	}
}
