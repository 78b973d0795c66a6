/*
 * Holds the head, name and company views of one ContactListAdapter row.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactListHolder {
	ImageView headImage;
	TextView nameText;
	TextView companyText;
}
