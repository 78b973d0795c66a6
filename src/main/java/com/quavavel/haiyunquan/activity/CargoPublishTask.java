/*
 * Sends one cargo to the server through ChartingApi.addCargo on a background thread, then posts
 * the returned integer unchanged as the message code. The server's result codes and the handler's
 * switch cases therefore have to agree.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 发布一条新的货盘的任务类
 *
 */
class CargoPublishTask implements Runnable {
    final CargoPublishActivity activity;
	private final CargoEntity cargo;

	CargoPublishTask(CargoPublishActivity cargopublishactivity, CargoEntity cargoentity) {
        activity = cargopublishactivity;
		cargo = cargoentity;
	}

	@Override
	public void run() {
		// 发布一条货盘
		int type = ChartingApi.addCargo(cargo);
		// 通知结果
		Message msg = new Message();
		msg.what = type;
        activity.publish_cargo_handler.sendMessage(msg);
	}

}
