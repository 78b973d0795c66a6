/*
 * On a worker thread, looks up the follower at index in mFans through
 * AppHelper.findUserBySysAndId, using the current sysId and the user DAO. The result goes into
 * mFan, and the handler gets 7 when a user is found or 8 when the result is null.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

/**
 * 关注人信息读取
 */
class FanLookupTask implements Runnable {
	final ShipMyReceiver This;

    private final int index;

    FanLookupTask(ShipMyReceiver shipMyReceiver, int index) {
        This = shipMyReceiver;
        this.index = index;
    }

    @Override
    public void run() {
        This.This.mFan = AppHelper.findUserBySysAndId(This.This.mFans.get(index).getUser_id(), AppHelper.sysId, This.This.mDaoUser);
        if (This.This.mFan != null) {
            This.This.mHandler.sendEmptyMessage(7);
        } else {
            This.This.mHandler.sendEmptyMessage(8);
        }
    }
}
