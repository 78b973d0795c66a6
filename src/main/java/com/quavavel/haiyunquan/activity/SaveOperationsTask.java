/*
 * Submits the whole ship record through ChartingApi.addShip, reading the activity's basic,
 * operations and special lists and its special entity at run time. The returned status is posted
 * as msg.what to handlerSaveOperations.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class SaveOperationsTask implements Runnable{

	final MyFleetDetailActivity activity;
	private final String data;
	SaveOperationsTask(MyFleetDetailActivity activity, String string){
		this.activity = activity;
		data = string;
	}
	@Override
	public void run() {
		int status = ChartingApi.addShip(data, activity.List_basic_status,
				activity.List_operations_status, activity.List_special_title,
				activity.myFleetSpecialEntity, activity.List_special_status);
		Message msg = new Message();
		msg.what = status;
		activity.handlerSaveOperations.sendMessage(msg);
	}
}
