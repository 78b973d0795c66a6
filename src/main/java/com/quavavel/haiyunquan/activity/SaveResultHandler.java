/*
 * Reports a save status posted as msg.what: 0 shows the first toast, and any other value shows the
 * second.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

class SaveResultHandler extends Handler{

	final MyFleetDetailActivity activity;
	SaveResultHandler(MyFleetDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {// 更新成功
			AppHelper.showToast(activity.mContext, "基本属性信息需要认证审核");
		} else {
			AppHelper.showToast(activity.mContext, "提交基本属性信息认证审核失败");
		}
	}
}
