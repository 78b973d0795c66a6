/*
 * Toggles the report state of mItemCargo. Isreport "0" calls reportCargo and "1" calls
 * cancelReport, both with mReport_cargoId. On success, report_num moves by one, isreport flips and
 * reportChanged is set. Report sends message 3 and cancel sends message 10, with arg1 0 for
 * success and 1 for failure. Any other isreport value sends nothing.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

class ReportToggler implements Runnable {

	final CargoActionReceiver receiver;

	ReportToggler(CargoActionReceiver cargoActionReceiver) {
		this.receiver = cargoActionReceiver;
	}

	@Override
	public void run() {
		if (receiver.activity.mItemCargo.getIsreport().equals("0")) {
			// The server call uses mReport_cargoId, while local changes go to mItemCargo; the two
			// must name the same cargo.
			int result = ChartingApi
					.reportCargo(receiver.activity.mReport_cargoId);
			if (result == 0) {
				// 标志位置为TRUE
				AppHelper.reportChanged = true;
				Message message = new Message();
				message.what = 3;
				message.arg1 = 0;
				// 此货源举报数量加1
				int reportNum = Integer
						.parseInt(receiver.activity.mItemCargo
								.getReport_num()) + 1;
				receiver.activity.mItemCargo.setReport_num(reportNum + "");

				// 此货源设为已举报
				receiver.activity.mItemCargo.setIsreport("1");
				// The message is sent after the entity is updated, so the handler shows the new
				// count and state.
				receiver.activity.mHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 3;
				message.arg1 = 1;
				receiver.activity.mHandler.sendMessage(message);
			}
		} else if (receiver.activity.mItemCargo.getIsreport()
				.equals("1")) {
			int result = ChartingApi.cancelReport(receiver.activity.mReport_cargoId);
			if (result == 0) {
				// 标志位置为TRUE
				AppHelper.reportChanged = true;
				Message message = new Message();
				message.what = 10;
				message.arg1 = 0;
				// 此货源举报数量减1
				int reportNum = Integer
						.parseInt(receiver.activity.mItemCargo
								.getReport_num()) - 1;
				receiver.activity.mItemCargo.setReport_num(reportNum + "");

				// 此货源设为未举报
				receiver.activity.mItemCargo.setIsreport("0");
				receiver.activity.mHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 10;
				message.arg1 = 1;
				receiver.activity.mHandler.sendMessage(message);
			}
		}
	}
}
