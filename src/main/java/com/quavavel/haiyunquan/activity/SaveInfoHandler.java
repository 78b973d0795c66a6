/*
 * Handles the result of a profile save. On status 0 it copies the saved fields into
 * activity.userEntity, rebuilds the screen with initVars and setListeners, and then adjusts single
 * labels. Those adjustments follow activity.mFlag for the category lists and
 * activity.mFlag_position with Flag_str for single-field edits. Status 3 shows a failure toast,
 * and any other status is ignored.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class SaveInfoHandler extends Handler {
	
	final ChatDetailActivity activity;
	
	SaveInfoHandler(ChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {

			// The saved values go into the shown user (the same instance the intent bundle and
			// AppHelper.myInfo hold), so initVars shows them rather than the values from before. The
			// identity tag waits for review and stays as it was.
			UserEntity saved = (UserEntity) msg.obj;
			activity.userEntity.setSign(saved.getSign());
			activity.userEntity.setMobile(saved.getMobile());
			activity.userEntity.setPhone(saved.getPhone());
			activity.userEntity.setEmail(saved.getEmail());
			activity.userEntity.setAddress(saved.getAddress());
			activity.userEntity.setBusiness_extent(saved.getBusiness_extent());
			activity.userEntity.setCargo_category(saved.getCargo_category());
			activity.userEntity.setDepartment(saved.getDepartment());
			activity.userEntity.setJob_title(saved.getJob_title());
			// initVars runs after the copy so it reads the new values, and setListeners runs after
			// it so the rebuilt views get their handlers.
			activity.initVars();
			activity.setListeners();
			
			// mFlag 0 is the identity-tag edit. It shows a notice that the change needs review,
			// and the tag label keeps its current text.
			if (activity.mFlag == 0) {
				AppHelper.showToast(activity, "此修改需要审核");
				if (activity.stringBuffer != null && activity.stringBuffer.length() > 0) {
					activity.mtv_chat_detail_status.setText(activity.mtv_chat_detail_status.getText().toString());
				}
			}else if (activity.mFlag == 1) {
				if (activity.stringBuffer != null && activity.stringBuffer.length() > 0) {
					// Drops the buffer's trailing comma, so "A,B," shows as "A,B". An empty buffer
					// clears the label.
					activity.mtv_chat_detail_operation.setText(activity.stringBuffer.toString().substring(0, activity.stringBuffer.length()-1));
				}else{
					activity.mtv_chat_detail_operation.setText("");
				}
			}else if (activity.mFlag == 2) {
				if (activity.stringBuffer != null && activity.stringBuffer.length() > 0) {
					activity.mtv_chat_detail_status_detail.setText(activity.stringBuffer.toString().substring(0, activity.stringBuffer.length()-1));
				}else{
					activity.mtv_chat_detail_status_detail.setText("");
				}
			}
			
			// mFlag_position is read with equals, so it must be non-null whenever a save succeeds.
			if (activity.mFlag_position.equals("position")) {
				activity.mtv_chat_detail_position.setText(activity.Flag_str);
			}else if (activity.mFlag_position.equals("autograph")) {
				String str = activity.mtv_chat_detail_autograph.getText().toString();
				if (TextUtils.isEmpty(str)) {
					activity.mtv_chat_detail_autograph.setText("");
				}else{
					// Whether to cut is decided by Flag_str's length, which must be over 26. The
					// cut is applied to the label's current text, keeping its first 25 characters
					// and adding "...".
					if (activity.Flag_str.length() > 26) {
						activity.mtv_chat_detail_autograph.setText(str.substring(0, 25) + "...");
					}else{
						activity.mtv_chat_detail_autograph.setText(str);
					}
				}
			}else if (activity.mFlag_position.equals("telphone")) {
				activity.mtv_chat_detail_telphone.setText(activity.mtv_chat_detail_telphone.getText().toString());
			}else if (activity.mFlag_position.equals("phone")) {
				activity.mtv_chat_detail_phone.setText(activity.Flag_str);
			}else if (activity.mFlag_position.equals("postbox")) {
				activity.mtv_chat_detail_postbox.setText(activity.Flag_str);
			}else if (activity.mFlag_position.equals("address")) {
				if (TextUtils.isEmpty(activity.Flag_str)) {
					activity.mtv_chat_detail_address.setText("");
				}else{
					// An address over 25 characters shows its first 25 plus "...". For example, 30
					// characters becomes 25 plus "...", while exactly 25 is shown whole.
					if (activity.Flag_str.length() > 25) {
						activity.mtv_chat_detail_address.setText(activity.Flag_str.substring(0, 25) + "...");
					}else{
						activity.mtv_chat_detail_address.setText(activity.Flag_str);
					}
				}
			}

		} else if (msg.what == 3) {
			AppHelper.showToast(activity.getApplicationContext(), "保存失败");
		}

	}
	
}
