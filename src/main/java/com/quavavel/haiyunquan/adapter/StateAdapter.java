/*
 * Lists states as icon-and-label rows, taking the icon resource id and the label at the same index
 * of two parallel arrays. Row views are reused through a tagged StateHolder.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;

public class StateAdapter extends BaseAdapter {

	private String[] labels;
	private int[] iconIds;
	private Context context;

	public StateAdapter(Context context, int[] iconIds, String[] labels) {
		this.context = context;
		this.iconIds = iconIds;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// Only iconIds sets the count, so labels must be at least as long, or getView throws
		// ArrayIndexOutOfBoundsException. A null or empty iconIds gives zero rows.
		return (iconIds != null && iconIds.length > 0) ? iconIds.length : 0;
	}

	@Override
	public Object getItem(int position) {

		// getItem and getItemId both return the position itself.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StateHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_contacts_state, null);
			holder = new StateHolder();
			holder.icon = (ImageView) view
					.findViewById(R.id.imageView_item_list_contacts);
			holder.label = (TextView) view
					.findViewById(R.id.textView_item_list_contacts);
			view.setTag(holder);
		} else {
			holder = (StateHolder) view.getTag();
		}
		holder.icon.setImageResource(iconIds[position]);
		holder.label.setText(labels[position]);
		return view;
	}

}
