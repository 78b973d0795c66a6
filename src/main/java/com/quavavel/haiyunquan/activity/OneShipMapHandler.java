/*
 * Handles the single-ship load result. The progress bar is hidden in every case; then what 0 draws
 * the ship and any other value shows an empty-data toast.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.util.AppHelper;

class OneShipMapHandler extends Handler {

	final OneShipMapActivity activity;

	OneShipMapHandler(OneShipMapActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
			activity.pBar.setVisibility(View.GONE);
		if (msg.what == 0) {
			activity.showShip();
		} else {
			AppHelper.showToast(activity.mContext, "请求船舶数据为空");
		}
	}

}
