/*
 * Binds a list of MyFleetOperationsEntity members into dialog rows: an auth badge, a status line,
 * a name and a head image decoded from local storage. String flags choose each visible variant:
 * "1" for authed and free-enable, "2" for friend. The name of a member who is not a friend is
 * shown masked.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.MyFleetOperationsEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;

public class FleetOperationsAdapter extends BaseAdapter {

	private FleetOperationsViewHolder holder;
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds only the bitmap decoded for the most recently bound row.
	 */
	private Bitmap headBitmap = null;//头像

	public FleetOperationsAdapter(Context context, ArrayList list) {
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(this.context);
		// This initial holder is replaced in getView, by a fresh one for new rows or by the tag
		// for recycled ones.
		holder = new FleetOperationsViewHolder();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		
		if (arg1 == null) {
			holder = new FleetOperationsViewHolder();
			arg1 = inflater.inflate(R.layout.item_list_my_fleet_detail_operations_dialog, null);
			holder.itemImage = (ImageView) arg1.findViewById(R.id.imageView_item_list_my_fleet_detail_operations_dialog);
			holder.authImage = (ImageView) arg1.findViewById(R.id.imageView_authed_list_my_fleet_detail_operations_dialog);
			holder.nameText = (TextView) arg1.findViewById(R.id.textView_name_item_list_my_fleet_detail_operations_dialog);
			holder.statusText = (TextView) arg1.findViewById(R.id.textView_status_item_list_my_fleet_detail_operations_dialog);
			arg1.setTag(holder);
		} else {
			holder = (FleetOperationsViewHolder) arg1.getTag();
		}
		
		// Only the exact string "1" counts as authed; any other value shows the not-authed badge.
		if(((MyFleetOperationsEntity)items.get(arg0)).getAuthed().equals("1")){
			holder.authImage.setImageResource(R.drawable.person_authed);
		}else{
			holder.authImage.setImageResource(R.drawable.person_authedno);
		}
		
		// With free-enable "1", an empty free port shows "待揽货" and a non-empty one shows the port;
		// any other flag shows "未设置".
		if(((MyFleetOperationsEntity)items.get(arg0)).getFreeEnable().equals("1")){
			if(((MyFleetOperationsEntity)items.get(arg0)).getFreePort().equals("")){
				holder.statusText.setText("待揽货");
			}else holder.statusText.setText(((MyFleetOperationsEntity)items.get(arg0)).getFreePort());
		}else{
			holder.statusText.setText("未设置");
		}
		
		int length =((MyFleetOperationsEntity)items.get(arg0)).getName().length();
		// Only friends (flag "2") see the full name.
		if(((MyFleetOperationsEntity)items.get(arg0)).getIsFriend().equals("2")){
			holder.nameText.setText(((MyFleetOperationsEntity)items.get(arg0)).getName());
		}else{
			// Drops the last character and appends "**", so "Li Wei" becomes "Li We**". An empty
			// name shows as an empty string.
			holder.nameText.setText(length > 0 ? ((MyFleetOperationsEntity)items.get(arg0)).getName().substring(0, --length)+"**" : "");
		}
		
		// Decodes the head file named by headPath plus the user id on every bind; nothing is
		// cached between rows.
		headBitmap = AppHelper.decodeBitmapFile(AppHelper.headPath+((MyFleetOperationsEntity)items.get(arg0)).getUserId());
		holder.itemImage.setImageBitmap(headBitmap);
		
		return arg1;
	}
}
