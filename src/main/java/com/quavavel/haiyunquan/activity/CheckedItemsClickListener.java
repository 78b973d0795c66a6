/*
 * Gathers the names checked in a ChatDetailAdapter list into activity.stringBuffer as a
 * comma-separated list. It then builds a UserEntity where the field chosen by activity.mFlag (0
 * identity tag, 1 business extent, 2 cargo category) takes that list and all other fields copy
 * activity.userEntity. The entity is passed to SaveMyInfo. SaveInfoHandler later reads the same
 * stringBuffer and mFlag to update the labels, so both must stay unchanged until the save result
 * arrives.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.quavavel.haiyunquan.adapter.ChatDetailAdapter;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class CheckedItemsClickListener implements OnClickListener {
	
	final ChatDetailActivity activity;
	
	private final ListView listView;
	private final Dialog dialog;
	
	CheckedItemsClickListener(ChatDetailActivity activity, ListView listView, Dialog dialog) {
		this.activity = activity;
		this.listView = listView;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// A fresh buffer on each click means only this selection reaches SaveInfoHandler, not
		// names left over from an earlier dialog.
		activity.stringBuffer = new StringBuffer();
		// The adapter keeps what is checked, so rows scrolled off screen are read too.
		ChatDetailAdapter adapter = (ChatDetailAdapter) listView.getAdapter();
		for(int q = 0; q < adapter.getCount(); q++)   
        {                    
            // Each row can hold two checked names, in columns 0 and 1. A null means that cell is
            // not checked.
            String name1 = adapter.getCheckedName(q, 0);
            String name2 = adapter.getCheckedName(q, 1);
            
            if(name1 != null){   
                activity.stringBuffer.append(name1);
                // Every name gets a trailing comma, so checking A and B gives "A,B,". Each
                // consumer cuts the last character to get "A,B".
                activity.stringBuffer.append(",");
            }    
            if(name2 != null){
                activity.stringBuffer.append(name2);
                activity.stringBuffer.append(",");
            }
            
        } 
		// If nothing is checked, nothing is saved and the dialog stays open with a toast.
		if (activity.stringBuffer != null && activity.stringBuffer.toString().length() > 0) {
			
			UserEntity entity = new UserEntity();
			entity.setUser_id(activity.userEntity.getUser_id());
			// The list replaces only the field selected by mFlag. The other two category fields
			// keep the user's current values, so a save does not wipe them.
			if (activity.mFlag == 0) {
				if (activity.stringBuffer != null && activity.stringBuffer.toString().length() > 0) {
					entity.setIdentity_tag(activity.stringBuffer.toString().substring(0, activity.stringBuffer.length()-1));
				}else{
					entity.setIdentity_tag("");
				}
			}else{
				entity.setIdentity_tag(activity.userEntity.getIdentity_tag());
			}
			
			if (activity.mFlag == 1) {
				if (activity.stringBuffer != null && activity.stringBuffer.length() > 0) {
					entity.setBusiness_extent(activity.stringBuffer.toString().substring(0, activity.stringBuffer.length()-1));
				}else{
					entity.setBusiness_extent("");
				}
			}else{
				entity.setBusiness_extent(activity.userEntity.getBusiness_extent());
			}
			
			if (activity.mFlag == 2) {
				if (activity.stringBuffer != null && activity.stringBuffer.length() > 0) {
					entity.setCargo_category(activity.stringBuffer.toString().substring(0, activity.stringBuffer.length()-1));
				}else{
					entity.setCargo_category("");
				}
			}else{
				entity.setCargo_category(activity.userEntity.getCargo_category());
			}
			
			// The contact fields are copied from the current user so the saved entity carries them
			// unchanged.
			entity.setDepartment(activity.userEntity.getDepartment());
			entity.setJob_title(activity.userEntity.getJob_title());
			entity.setMobile(activity.userEntity.getMobile());
			entity.setPhone(activity.userEntity.getPhone());
			entity.setEmail(activity.userEntity.getEmail());
			entity.setAddress(activity.userEntity.getAddress());
			entity.setSign(activity.userEntity.getSign());  //传递Sign，否则保存的Sign内容会为空
			
			activity.SaveMyInfo(entity);
			// The dialog closes only after the save has been handed to SaveMyInfo. On the
			// empty-selection path it stays open.
			dialog.dismiss();
			
		}else{
			AppHelper.showToast(activity.getApplicationContext(), "添加的数据不能为空");
		}
	}
	
}
