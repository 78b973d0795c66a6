/*
 * Handles the result of a save on MyFleetDetailActivity. For what 0 it shows a success toast,
 * refreshes the operations adapter, hides both star title views and clears isOperationsSave; for
 * any other value it only shows a failure toast.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.util.AppHelper;

class MyFleetDetailSaveHandler extends Handler {

	final MyFleetDetailActivity activity;

	MyFleetDetailSaveHandler(MyFleetDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			AppHelper.showToast(activity.mContext, "保存成功");
			activity.operationsAdapter.notifyDataSetChanged();
			activity.tv_title_star_special.setVisibility(View.GONE);
			activity.tv_title_star_operations.setVisibility(View.GONE);
			activity.isOperationsSave = false;
		} else {
			AppHelper.showToast(activity.mContext, "保存失败");
		}

	}
}
