/*
 * Creates a group named by the edit text and adds the selected ship to it by calling
 * ChartingApi.addShipGroup with a null group id. A non-empty returned id marks success. In that
 * case the task builds a ShipGroupEntity of type my, makes it mSelectGroup, appends it to mGroups,
 * stores it locally and posts 2. An empty or null id posts 3.
 */
package com.quavavel.haiyunquan.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;

/**
 * 新增分组
 */
class NewGroupTask implements Runnable {
    final GroupSaveClickListener2 This;
    private final EditText et_group_new;

    NewGroupTask(GroupSaveClickListener2 groupSaveClickListener2, EditText et_group_new) {
        This = groupSaveClickListener2;
        this.et_group_new = et_group_new;
    }

    @Override
    public void run() {
        // Passing a null group id is what makes this a create rather than the assign done by
        // GroupAssignTask.
        String groupId = ChartingApi.addShipGroup(null, et_group_new.getText().toString(), This.This.mEntity.getShip_id());
        if (!TextUtils.isEmpty(groupId)) {

            This.This.mSelectGroup = new ShipGroupEntity();
            This.This.mSelectGroup.setGroup_id(groupId);
            This.This.mSelectGroup.setSys_id(AppHelper.sysId);
            This.This.mSelectGroup.setType("my");
            This.This.mSelectGroup.setGroup_name(et_group_new.getText().toString());
            This.This.mGroups.add(This.This.mSelectGroup);
            // A database failure is only logged, and the handler still gets 2 because the server
            // call succeeded.
            try {
                This.This.mDaoShipGroup.create(This.This.mSelectGroup);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            //新增成功发送handler
            This.This.mHandler.sendEmptyMessage(2);
        } else {
            //新增失败发送handler
            This.This.mHandler.sendEmptyMessage(3);
        }
    }
}
