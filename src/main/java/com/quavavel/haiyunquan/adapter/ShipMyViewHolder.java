/*
 * Plain holder for one ship row. ShipMyAdapter.getView fills its view fields once per inflated
 * row, keeps it in the row's tag and reuses it whenever that row is recycled.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShipMyViewHolder {
	
	ImageView headImage;
	
	TextView nameCnText;
	
	ImageView authedIcon;
	
	TextView shipTypesText;
	
	TextView actualDwtText;
	
	TextView nameEnText;
	
	TextView lineText;
	
	TextView freePortText;
	
	LinearLayout groupLayout;
    LinearLayout updateLayout;
    LinearLayout fansLayout;
    LinearLayout setLayout;
    
    TextView fansNumText;
    ImageView setIcon;
    TextView setText;
    
    final ShipMyAdapter adapter;
	
	ShipMyViewHolder(ShipMyAdapter adapter){
		this.adapter= adapter;
	}

}
