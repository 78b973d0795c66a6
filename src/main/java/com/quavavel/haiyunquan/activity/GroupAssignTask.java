/*
 * Adds the selected ship mEntity to the existing group mSelectGroup through
 * ChartingApi.addShipGroup on a worker thread. A non-empty returned string counts as success and
 * posts 2; an empty or null string posts 3.
 */
package com.quavavel.haiyunquan.activity;

import android.text.TextUtils;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 分配分组
 */
class GroupAssignTask implements Runnable {
    final GroupSaveClickListener2 This;

    GroupAssignTask(GroupSaveClickListener2 groupSaveClickListener2) {
        This = groupSaveClickListener2;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(ChartingApi.addShipGroup(This.This.mSelectGroup.getGroup_id(), This.This.mSelectGroup.getGroup_name(), This.This.mEntity.getShip_id()))) {
            //新增成功发送handler
            This.This.mHandler.sendEmptyMessage(2);
        } else {
            //新增失败发送handler
            This.This.mHandler.sendEmptyMessage(3);
        }
    }
}
