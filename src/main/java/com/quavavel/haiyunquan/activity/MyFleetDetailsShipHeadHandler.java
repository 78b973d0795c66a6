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
	 * Any message reloads the image from the file named ShipId plus "_300".
	 */
	@Override  
    public void handleMessage(Message msg) {
			 head.iv.setImageBitmap(BitmapFactory.decodeFile(AppHelper.shipPath + head.ShipId + "_300"));
    }  
	
	
}
