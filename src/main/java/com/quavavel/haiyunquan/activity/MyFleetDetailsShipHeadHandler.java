package com.quavavel.haiyunquan.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

class MyFleetDetailsShipHeadHandler extends Handler {
 
    final MyFleetDetailsShipHead head;
 
	MyFleetDetailsShipHeadHandler(MyFleetDetailsShipHead head) {
		this.head = head;
	}

	/**
	 * what 1 is the save's status in arg1: 0 means the upload succeeded, any other code is shown
	 * to the user as a raw number; the screen then closes. Any other message reloads the image
	 * from the file named ShipId plus "_300".
	 */
	@Override  
    public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.arg1 == 0) {
					AppHelper.showToast(head.getApplicationContext(), "船舶图片保存成功需要认证才能更新");
				} else {
					AppHelper.showToast(head.getApplicationContext(), msg.arg1 + "");
				}
				head.finish();
				return;
			}
			 head.iv.setImageBitmap(BitmapFactory.decodeFile(AppHelper.shipPath + head.ShipId + "_300"));
    }  
	
	
}
