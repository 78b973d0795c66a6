/*
 * Plain holder for one collected-cargo row. CargoCollectAdapter.getView fills its view fields once
 * per inflated row, stores it in the row's tag and reads it back when the row is recycled.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CargoCollectViewHolder {
	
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
    
    TextView reportCountText;
    
    final CargoCollectAdapter adapter;
	
    CargoCollectViewHolder(CargoCollectAdapter adapter){
		this.adapter= adapter;
	}
}
