/*
 * Saves one basic ship field. run looks key up in mapBasic and sends the mapped name, together
 * with target and value, to ChartingApi.updateShipField. The returned status is posted as msg.what
 * to handlerSaveBasic.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;
import android.util.Log;

import com.quavavel.haiyunquan.util.ChartingApi;

class SaveBasicTask implements Runnable{
	final MyFleetDetailActivity activity;
	private final String key;
	private final String value;
	private final String target;
	
	/**
	 * Argument order differs from field order: the second argument is the key, the third the
	 * target and the fourth the value.
	 */
	SaveBasicTask(MyFleetDetailActivity activity,String string, String string2, String string3){
		this.activity=activity;
		key = string;
		target = string2;
		value = string3;
	}
	
	@Override
	public void run() {
		String key1= activity.mapBasic.get(key);
	    Log.e("key", key1);
	    int status = ChartingApi.updateShipField(target, key1, value);
	    Message msg = new Message();
	    msg.what = status;
	    activity.handlerSaveBasic.sendMessage(msg);
	}
}
