/*
 * Caches the group-row title, status text and arrow image of the contacts expandable list.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactGroupHolder {
	TextView groupText;
	TextView onOffText;
	ImageView arrowImage;
}
