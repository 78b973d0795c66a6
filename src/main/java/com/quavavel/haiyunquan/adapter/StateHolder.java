/*
 * Holds the icon and label views of one StateAdapter row.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StateHolder {
	ImageView icon;
	TextView label;
}
