/*
 * Plain holder that ShipUserAdapter fills and keeps in each row's tag.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ShipUserViewHolder {
	
	ImageView headImage;
	
	TextView nameText;
	
	ImageView authedIcon;
	
	TextView portText;
	
	final ShipUserAdapter adapter;
	
	public ShipUserViewHolder(ShipUserAdapter adapter){
		this.adapter= adapter;
	}

}
