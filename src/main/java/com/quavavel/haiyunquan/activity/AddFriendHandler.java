/*
 * Turns the result of an add-friend call into screen changes on the thread this handler was
 * created on. FriendRequestRunnable posts with arg1 1 and no intro text, and
 * SendFriendRequestRunnable posts with arg1 0 after the user typed an intro. In both cases what is
 * the server status and obj is the AddUserEntity. Status 0 updates activity.userEntity and the
 * add-friend button. Statuses 1 to 6 and any other value each show a toast.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.AddUserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class AddFriendHandler extends Handler {
	
	final ChatDetailActivity activity;
	
	AddFriendHandler(ChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The pending-status label is hidden before any branch runs, so it goes away on success
		// and on every failure.
		activity.mtv_chat_detail_add_friend_status.setVisibility(View.GONE);
		if (msg.what == 0) {

			AddUserEntity entity = (AddUserEntity) msg.obj;

			// arg1 0 means the request went out with an intro, so the user is only marked as
			// invited. Any other arg1 means the friend was added outright.
			if (msg.arg1 == 0) {

				activity.userEntity.setIs_friend("1");
				activity.mtv_chat_detail_add_friend.setText("已邀请");
				activity.mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_addgray);

			} else {

				activity.userEntity.setIs_friend("2");

				String str = "         恭喜，添加好友成功！";

				if (entity.getIsShiper() == 1) {

					// The remaining count is max minus used. For example, a ship-owner limit of 10
					// with 3 used gives "还能添加7个船东".
					str = str + "您的船东好友名额总数为" + entity.getMaxShipFriend() + ","
							+ "还能添加" + (entity.getMaxShipFriend() - entity.getUsedShipFriend()) + "个船东。";

				} else {

					int u = entity.getUsedFriend();

					// The general limit line is added only when the used count is a multiple of
					// 50. For example, 0, 50 or 100 used shows it, and 101 used shows only the
					// greeting.
					if (u % 50 == 0) {
						str = str + "您的好友上限为" + entity.getMaxFriend() + ","
								+ "还能添加" + (entity.getMaxFriend() - entity.getUsedFriend()) + "个好友。";
					}

				}

				activity.mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_right_btn);

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(str)
				        .setNegativeButton("取消", null)
				        .setPositiveButton("确定", null);
				AlertDialog dialog = builder.create();
				dialog.show();
				
				AppHelper.refreshAction = "refresh";
				

			}

		} else if (msg.what == 1) {
			AppHelper.showToast(activity.getApplicationContext(), "无效的会话令牌");
		} else if (msg.what == 2) {
			AppHelper.showToast(activity.getApplicationContext(), "您的好友数量已经超过上限");
		} else if (msg.what == 3) {
			AppHelper.showToast(activity.getApplicationContext(), "对方好友数量已达上限，暂时不能加为好友");
		} else if (msg.what == 4) {
			AppHelper.showToast(activity.getApplicationContext(), "您已经对该用户发送过好友邀请了");
		} else if (msg.what == 5) {
			AppHelper.showToast(activity.getApplicationContext(), "好友邀请发送失败");
		} else if (msg.what == 6) {
			AppHelper.showToast(activity.getApplicationContext(), "不能向自己发送好友邀请");
		} else {
			// This covers any status not matched above, including negative ones.
			AppHelper.showToast(activity.getApplicationContext(), "添加好友失敗");
		}

	}
	
}
