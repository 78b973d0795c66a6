/*
 * Fills a details list from three parallel lists indexed by position: titles, values and units.
 * Rows whose value is a Bitmap, and row 0 in every case, show the photo section. String values
 * show the text section instead. The count comes from titles, so values and units must be at least
 * that long. Views are reused through a FleetDetailsBasicViewHolder kept as each row's tag.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.activity.MyFleetDetailActivity;

import java.util.ArrayList;

public class FleetDetailsBasicAdapter extends BaseAdapter{

	private Context context;
	private ArrayList titles;
	private ArrayList values;
	private ArrayList units;
	/**
	 * Refers only to the holder of the row being bound; it is reassigned on every getView call.
	 */
	private FleetDetailsBasicViewHolder holder;

	public FleetDetailsBasicAdapter(ArrayList title, ArrayList value,ArrayList unit,
			Context context) {
		titles = title;
		values = value;
		units = unit;
		this.context = context;
	}

	@Override
	public int getCount() {
		return titles.size();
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
			holder = new FleetDetailsBasicViewHolder();
			arg1 = LayoutInflater.from(context).inflate(R.layout.list_item_my_fleet_details_basic, null);
			
			holder.title1Text = (TextView)arg1.findViewById(R.id.textView_title_list_item_my_fleet_details_basic1);
			holder.title2Text = (TextView)arg1.findViewById(R.id.textView_title_list_item_my_fleet_details_basic2);
			holder.statusText = (TextView)arg1.findViewById(R.id.textView_status_list_item_my_fleet_details_basic);
			holder.unitText = (TextView)arg1.findViewById(R.id.textView_unit_list_item_my_fleet_details_basic);
			holder.photoImage = (ImageView)arg1.findViewById(R.id.imageView_list_item_my_fleet_details_basic);
			holder.rightArrowImage = (ImageView)arg1.findViewById(R.id.imageView_right_list_item_my_fleet_details_basic);
			holder.textLayout = (LinearLayout)arg1.findViewById(R.id.linearLayout_list_item_my_fleet_details_basic);
			holder.photoLayout = (LinearLayout)arg1.findViewById(R.id.linearLayout_photo_list_item_my_fleet_details_basic);
			
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			arg1.setTag(holder);
			
		} else {
			holder = (FleetDetailsBasicViewHolder) arg1.getTag();
		}
		
		// Position 0 always takes the photo path, so its value must be a Bitmap or null, or the
		// cast below fails.
		if(values.get(arg0) instanceof Bitmap||arg0==0){
			holder.textLayout.setVisibility(View.GONE);
			holder.photoLayout.setVisibility(View.VISIBLE);
			// In "info" mode the right arrow on photo rows is hidden.
			if(MyFleetDetailActivity.shipType.equals("info")){
				holder.rightArrowImage.setVisibility(View.GONE);
			}
			holder.title1Text.setText((CharSequence) titles.get(arg0));
			holder.photoImage.setImageBitmap((Bitmap)(values.get(arg0)));
		}else if(values.get(arg0) instanceof String){
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.photoLayout.setVisibility(View.GONE);
			holder.title2Text.setText((CharSequence) titles.get(arg0));
			holder.statusText.setText(values.get(arg0).toString());
		}
		
		// Every unit entry must be a String; an empty one hides the unit view, and any other is
		// shown with that text.
		if(((String)units.get(arg0)).equals("")){holder.unitText.setVisibility(View.GONE);}
		else {holder.unitText.setText(units.get(arg0).toString());holder.unitText.setVisibility(View.VISIBLE);}

		return arg1;
	}
}
