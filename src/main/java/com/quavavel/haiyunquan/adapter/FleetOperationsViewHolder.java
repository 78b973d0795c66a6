/*
 * Caches a fleet-operations row's four views so recycled rows skip lookups.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FleetOperationsViewHolder{
	ImageView itemImage;//头像
	ImageView authImage;//认证
	TextView nameText;//名称
	TextView statusText;//状态
}
