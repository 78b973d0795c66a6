/*
 * Shows a flat contact list in which each item is a String array read by index. Element 1 names
 * the head file under AppHelper.headPath, element 3 is the name and element 4 is the company. Rows
 * reuse a tagged ContactListHolder, and the holder field is overwritten on every getView call.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private Context context;
	private ContactListHolder holder;
	private List items;

	public ContactListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_expandablelistview_contacts_child, null);
			holder = new ContactListHolder();
			holder.headImage = (ImageView) view
					.findViewById(R.id.imageView_item_contacts_head);
			holder.nameText = (TextView) view
					.findViewById(R.id.textView_item_contacts_name);
			holder.companyText = (TextView) view
					.findViewById(R.id.textView_item_contacts_company);
			view.setTag(holder);
		} else {
			holder = (ContactListHolder) view.getTag();
		}
		// The head image is decoded from disk on every bind; this adapter keeps no bitmap cache.
		holder.headImage.setImageBitmap(BitmapFactory
				.decodeFile(AppHelper.headPath + ((String[]) items.get(position))[1]));
		holder.nameText.setText(((String[]) items.get(position))[3]);
		// A company longer than 11 characters is cut to its first 11 plus "...", so a 15-character
		// name shows as 14 characters. A name of 11 or fewer characters shows whole.
		if (((String[]) items.get(position))[4].length() > 11) {
			holder.companyText.setText(((String[]) items.get(position))[4]
					.substring(0, 11) + "...");
		} else {
			holder.companyText.setText(((String[]) items.get(position))[4]);
		}
		return view;
	}

}
