/*
 * Handles the result of the ship lookup on the handler's thread. It first hides layout_BOX; a what
 * of 0 goes straight to initVars, while any other code shows a toast before also calling initVars.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.util.AppHelper;

class FleetDetailHandler extends Handler{

	final MyFleetDetailActivity activity;
	FleetDetailHandler(MyFleetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.layout_BOX.setVisibility(View.GONE);
		switch (msg.what) {
		case 0:// 查询成功
			activity.initVars();
			break;
		default:
			AppHelper.showToast(activity, "用户不具有该船舶");
			activity.initVars();
			break;
		}
	}
}
