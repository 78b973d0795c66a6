/*
 * Holds the single-ship popup's three text views.
 */
package com.quavavel.haiyunquan.activity;

import android.widget.TextView;

class OneShipMapViewHolder {
	TextView shipNameView;

	TextView navStatusView;

	TextView lastTimeView;
}
