/*
 * Turns the result code of a publish or edit request into user feedback on the UI thread. Code 0
 * means success: a new cargo (actionType 0) also sets result 1. Both kinds of success finish the
 * activity and raise AppHelper flags that refresh the cargo and dynamic lists, plus the follow
 * list for a followed cargo. Codes 2 to 5 only toast and keep the screen open, and other codes are
 * ignored.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quavavel.haiyunquan.util.AppHelper;

/**
 * 我的货盘发布的Handler
 *
 */
class PublishHandler extends Handler {
    final CargoPublishActivity activity;

	PublishHandler(CargoPublishActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			if (activity.actionType == 0) {
				Toast.makeText(activity.getApplicationContext(), "发布货盘成功",
						Toast.LENGTH_SHORT).show();

				activity.setResult(1);
                activity.finish();
				// 标志需要刷新
				AppHelper.refreshCargoList = true;
				AppHelper.refreshDynamicList = true;
			} else {
				Toast.makeText(activity.getApplicationContext(), "修改货盘成功",
						Toast.LENGTH_SHORT).show();
                activity.finish();
				if(activity.cargo.getIsfollow().equals("1"))
				{
					AppHelper.refreshFollowList = true;
				}
				AppHelper.refreshCargoList = true;
				AppHelper.refreshDynamicList = true;
				
			}
			break;
		case 4:
			Toast.makeText(activity.getApplicationContext(), "发布货盘失败",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:

			Toast.makeText(activity.getApplicationContext(), "请不要发布重复的货盘",
					Toast.LENGTH_SHORT).show();

			break;
		case 5:
			Toast.makeText(activity.getApplicationContext(), "修改货盘失败",
					Toast.LENGTH_SHORT).show();

			break;
		case 3:

			Toast.makeText(activity.getApplicationContext(), "请不要频繁发布货盘",
					Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
	}

}
