/*
 * Fetches the users linked to the ship at index in mEntities into mOwners on a worker thread. It
 * posts 2 when ChartingApi returns null and 3 otherwise, including for an empty list.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 抓取成员
 */
class OwnerFetchTask implements Runnable {
    final ShipCollectReceiver This;

    private final int index;

    OwnerFetchTask(ShipCollectReceiver collectReceiver, int index) {
        This = collectReceiver;
        this.index = index;
    }

    public void run() {
        This.This.mOwners = ChartingApi.getShipUsers(This.This.mEntities.get(index).getShip_id());
        if (This.This.mOwners == null) {
            This.This.mHandler.sendEmptyMessage(2);
        } else {
            This.This.mHandler.sendEmptyMessage(3);
        }
    }
}
