/*
 * Row view cache stored as the tag of each ReporterAdapter row, so its views are found only once.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReporterViewHolder {
	ImageView headImage, authedImage;
	TextView nameText;
	
	final ReporterAdapter adapter;

	ReporterViewHolder(ReporterAdapter adapter) {
		this.adapter = adapter;
	}
}
