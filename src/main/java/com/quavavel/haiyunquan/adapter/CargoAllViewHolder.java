/*
 * Plain holder of one cargo row's image, text and button-layout views, plus the CargoAdapter it
 * was made for. It has no behavior of its own, so whoever creates it must assign the view fields.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CargoAllViewHolder {
	
	ImageView headImage;
	
	TextView reportNumText;
	
	TextView categoryText;
	
	TextView quantityText;
	
	TextView dateText;
	
	TextView portText;
	
	TextView timeText;
	
	public LinearLayout buttonBox;
	
	LinearLayout askLayout;
	
	LinearLayout collectLayout;
	
	LinearLayout reportLayout;
	
	ImageView iconImage;
	
	TextView reportCountText;
	
	final CargoAdapter adapter;
	
	public CargoAllViewHolder(CargoAdapter adapter) {
		
		this.adapter = adapter;
		
	}

}
