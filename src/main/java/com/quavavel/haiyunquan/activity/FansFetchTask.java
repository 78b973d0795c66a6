/*
 * Fetches the followers of the selected ship mEntity from ChartingApi into mFans. It then posts 4
 * to the handler whatever the result, null included.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 抓取关注人列表
 */
class FansFetchTask implements Runnable {
    final ShipMyReceiver This;

    FansFetchTask(ShipMyReceiver shipMyReceiver) {
        This = shipMyReceiver;
    }

    @Override
    public void run() {
        This.This.mFans = ChartingApi.getShipFans(This.This.mEntity.getShip_id());
        This.This.mHandler.sendEmptyMessage(4);
    }
}
