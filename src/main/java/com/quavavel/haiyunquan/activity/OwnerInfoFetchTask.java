/*
 * Loads the details of the owner at index in mOwners, so OwnerFetchTask must have filled that list
 * first. On a non-empty result the first user becomes mOwner, its head_src is set to
 * AppHelper.headPath followed by the user id, and 4 is posted. An empty or null result posts 5.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

/**
 * 责任人信息抓取
 */
class OwnerInfoFetchTask implements Runnable {
    final ShipCollectReceiver This;
    private final int index;

    OwnerInfoFetchTask(ShipCollectReceiver collectReceiver, int index) {
        This = collectReceiver;
        this.index = index;
    }

    public void run() {
        ArrayList<UserEntity> list = ChartingApi.getUserInfo(This.This.mOwners.get(index).getUser_id());
        if (list != null && list.size() > 0) {
            This.This.mOwner = list.get(0);
            This.This.mOwner.setHead_src(AppHelper.headPath + This.This.mOwner.getUser_id());
            This.This.mHandler.sendEmptyMessage(4);
        } else {
            This.This.mHandler.sendEmptyMessage(5);
        }
    }
}
