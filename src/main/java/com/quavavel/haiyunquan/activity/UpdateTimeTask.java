/*
 * Turns off free status for the selected ship by calling ChartingApi.saveShipPort with a null port
 * and "0", and stores the returned string in mUpdateTime. A non-empty value posts 10 to the
 * handler; an empty or null value posts 11.
 */
package com.quavavel.haiyunquan.activity;

import android.text.TextUtils;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 更新时间
 */
class UpdateTimeTask implements Runnable {
    final UnsetFreeClickListener This;

    UpdateTimeTask(UnsetFreeClickListener unsetFreeClickListener) {
        This = unsetFreeClickListener;
    }

	@Override
	public void run() {
        This.This.This.mUpdateTime = ChartingApi.saveShipPort(This.This.This.mEntity.getShip_id(), null, "0");
        if (!TextUtils.isEmpty(This.This.This.mUpdateTime)) {
            This.This.This.mHandler.sendEmptyMessage(10);
        } else {
            This.This.This.mHandler.sendEmptyMessage(11);
        }
    }
}
