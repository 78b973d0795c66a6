/*
 * Saves one profile field, chosen by key ("position", "autograph", "telphone", "phone", "postbox"
 * or "address"). It builds a full UserEntity: the edited field comes from the dialog's inputs, and
 * the rest comes from the on-screen text views or activity.userEntity. The display text of the
 * edit goes into activity.Flag_str for SaveInfoHandler. Only the edited field is then checked, and
 * only a passing check calls SaveMyInfo and closes the dialog. Any other key leaves save false, so
 * nothing is sent.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class ProfileEditClickListener implements OnClickListener {
	
	final ChatDetailActivity activity;
	
	private final String key;
	private final EditText editText;
	private final AlertDialog dialog;
	
	ProfileEditClickListener(ChatDetailActivity activity, String key, EditText editText, AlertDialog dialog) {
		this.activity = activity;
		this.key = key;
		this.editText = editText;
		this.dialog = dialog;
	}

	public void onClick(View v) {

		boolean save = false; // 是否保存到网络
		
		UserEntity entity = new UserEntity();

		if (key.equals("position")) {
			entity.setDepartment(editText.getText().toString());
			// A position edit uses two inputs: the dialog's field is the department and
			// activity.editText2 is the job title. Flag_str joins them with a space.
			entity.setJob_title(activity.editText2.getText().toString());
			activity.Flag_str = editText.getText().toString() +" "+ activity.editText2.getText().toString();
		}else{
			// When the position is not being edited, the shown label is split on spaces. "Sales
			// Manager" gives department "Sales" and title "Manager". A label with no space leaves
			// both unset on the entity.
			String str[] = activity.mtv_chat_detail_position.getText().toString().split(" ");
			if (str.length > 1) {
				entity.setDepartment(str[0]);
				entity.setJob_title(str[1]);
			}
		}
		if (key.equals("autograph")) {
			entity.setSign(editText.getText().toString());
			activity.Flag_str = editText.getText().toString();
		}else{
			entity.setSign(activity.userEntity.getSign());
		}
		if (key.equals("telphone")) {
			entity.setMobile(editText.getText().toString());
			activity.Flag_str = editText.getText().toString();
		}else{
			entity.setMobile(activity.mtv_chat_detail_telphone.getText().toString());
		}
		if (key.equals("phone")) {
			// A landline edit joins two inputs with a dash. "021" and "12345678" give
			// "021-12345678".
			entity.setPhone(editText.getText().toString() +"-"+ activity.editText2.getText().toString());
			activity.Flag_str = editText.getText().toString() +"-"+ activity.editText2.getText().toString();
		}else{
			entity.setPhone(activity.mtv_chat_detail_phone.getText().toString());
		}
		if (key.equals("postbox")) {
			entity.setEmail(editText.getText().toString());
			activity.Flag_str = editText.getText().toString();
		}else{
			entity.setEmail(activity.mtv_chat_detail_postbox.getText().toString());
		}
		if (key.equals("address")) {
			entity.setAddress(editText.getText().toString());
			activity.Flag_str = editText.getText().toString();
		}else{
			entity.setAddress(activity.userEntity.getAddress());
		}
		
		// The three category fields are read from the visible labels, not from
		// activity.userEntity.
		entity.setIdentity_tag(activity.mtv_chat_detail_status.getText().toString());
		entity.setBusiness_extent(activity.mtv_chat_detail_operation.getText().toString());
		entity.setCargo_category(activity.mtv_chat_detail_status_detail.getText().toString());
		
		// Validation runs after the entity and Flag_str are built, so Flag_str holds the typed
		// text even when the check fails. SaveInfoHandler reads it only after a successful save.
		if (key.equals("position")) {
			// Department and job title are each limited to 5 characters.
			if (editText.getText().toString().length() > 5) {
				AppHelper.showToast(activity.getApplicationContext(), "你输入的信息不能超过5个字");
			}else if (activity.editText2.getText().toString().length() > 5) {
				AppHelper.showToast(activity.getApplicationContext(), "你输入的信息不能超过5个字");
			}else{
				save = true;
			}
		}
		if (key.equals("telphone")) {
			// Only the input for the chosen key is checked, using the activity's static checks for
			// mobile, landline and email.
			if (!ChatDetailActivity.isCellphone(editText.getText().toString())) {
				AppHelper.showToast(activity.getApplicationContext(), "请输入正确的手机号");
			}else{
				save = true;
			}
		}
		if (key.equals("phone")) {
			if (!ChatDetailActivity.isMobile(editText.getText().toString(), activity.editText2.getText().toString())) {
				AppHelper.showToast(activity.getApplicationContext(), "请输入正确的电话号");
			}else{
				save = true;
			}
		}
		if (key.equals("autograph")) {
			if (editText.getText().toString().length() > 50) {
				AppHelper.showToast(activity.getApplicationContext(), "你输入的信息不能超过50个字");
			}else{
				save = true;
			}
		}
		if (key.equals("address")) {
			if (editText.getText().toString().length() > 50) {
				AppHelper.showToast(activity.getApplicationContext(), "你输入的信息不能超过50个字");
			}else{
				save = true;
			}
		}
		if (key.equals("postbox")) {
			if (!ChatDetailActivity.isEmail(editText.getText().toString())) {
				AppHelper.showToast(activity.getApplicationContext(), "请输入正确的邮箱的格式");
			}else{
				save = true;
			}
		}

		// A failed check has already shown its toast, so the dialog stays open for correction.
		if (save) {
			activity.SaveMyInfo(entity);
			dialog.dismiss();
		}
	}
}
