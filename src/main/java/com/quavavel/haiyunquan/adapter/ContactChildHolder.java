/*
 * Caches the child-row views of the contacts expandable list, so getChildView can skip repeated
 * view lookups.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContactChildHolder {
	ImageView headImage;
	TextView nameText;
	TextView companyText;
	RelativeLayout childLayout;
}
