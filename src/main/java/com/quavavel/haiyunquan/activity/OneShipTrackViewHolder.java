/*
 * Holds the track popup's four text views.
 */
package com.quavavel.haiyunquan.activity;

import android.widget.TextView;

class OneShipTrackViewHolder {
	TextView shipNameView;

	TextView speedView;

	TextView courseView;

	TextView lastTimeView;
}
