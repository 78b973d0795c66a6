/*
 * Toggles the report state of the activity's selected cargo through ChartingApi and sends the
 * outcome to the activity's handler. With isreport "0" it calls reportCargo and sends what=3; with
 * "1" it calls cancelReport and sends what=10; arg1 is 0 on success and 1 on failure. On success
 * AppHelper.cargoChanged is set and the local counters and flag are updated before the message
 * goes out.
 */
package com.quavavel.haiyunquan.activity;

import static com.quavavel.haiyunquan.util.AppHelper.cargoChanged;

import android.os.Message;

import com.quavavel.haiyunquan.util.ChartingApi;

class CargoReportToggle implements Runnable {
	final CargoAllReceiver holder;

	CargoReportToggle(CargoAllReceiver holder) {
		this.holder = holder;
	}
	
	@Override
	public void run() {
		// Any isreport value other than "0" or "1" matches neither branch, and no message is sent.
		if (holder.activity.mItemCargo.getIsreport().equals("0")) {
			if (ChartingApi.reportCargo(holder.activity.mReport_cargoId) == 0) {
				cargoChanged = true;
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = 0;
				// Both counters are stored as strings, so each is parsed, changed and written
				// back: report_num "4" and cargo_report_num "7" become "5" and "8".
				int report = Integer
						.parseInt(holder.activity.mItemCargo
								.getCargo_report_num());
				int report_num = Integer
						.parseInt(holder.activity.mItemCargo
								.getReport_num());
				report_num++;
				holder.activity.mItemCargo.setReport_num(""
						+ report_num);
				holder.activity.mItemCargo
						.setCargo_report_num(""
								+ (report + 1));
				holder.activity.mItemCargo.setIsreport("1");
				holder.activity.mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = 1;
				holder.activity.mHandler.sendMessage(msg);
			}
		} else if (holder.activity.mItemCargo.getIsreport()
				.equals("1")) {
			if (ChartingApi
					.cancelReport(holder.activity.mReport_cargoId) == 0) {
				cargoChanged = true;
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = 0;
				int report = Integer
						.parseInt(holder.activity.mItemCargo
								.getCargo_report_num());
				int report_num = Integer
						.parseInt(holder.activity.mItemCargo
								.getReport_num());
				// Reverses the report branch: "5" and "8" go back to "4" and "7", and isreport
				// becomes "0".
				report_num--;
				holder.activity.mItemCargo.setReport_num(""
						+ report_num);
				holder.activity.mItemCargo
						.setCargo_report_num(""
								+ (report - 1));
				holder.activity.mItemCargo.setIsreport("0");
				holder.activity.mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = 1;
				holder.activity.mHandler.sendMessage(msg);
			}
		}
	}
}
