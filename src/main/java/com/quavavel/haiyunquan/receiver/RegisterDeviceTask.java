package com.quavavel.haiyunquan.receiver;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * Registers the device with the ids of the push service's bind result.
 */
class RegisterDeviceTask implements Runnable {

	@Override
	public void run() {
		ChartingApi.registerDevice();
	}
}
