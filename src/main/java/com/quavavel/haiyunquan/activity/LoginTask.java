/*
 * Logs in on a background thread with the activity's user name and password. On result 0, it sets
 * the online status to "1". If that call also returns 0, it loads the full user record, reuses or
 * rebuilds the stored config and replaces the config table with it. It then sets the message tick
 * and head-image paths and sends message 0. Login results 9, 1, 2 and 3 map to messages 1 to 4.
 * Any other result, or a failed status call, sends no message, so the screen hears nothing.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

class LoginTask implements Runnable {

    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int flag = ChartingApi.login(activity.mUserName, activity.mPassword);
        if (flag == 0) { // 登录成功
            if (ChartingApi.setOnlineStatus(AppHelper.currentUser.getUser_id(), "1") == 0) {
                // defaultZero now holds "1", the value HeartbeatTask keeps reporting as the online
                // status.
                AppHelper.defaultZero = "1";
                List<?> userInfo = ChartingApi.getUserInfo(AppHelper.currentUser.getUser_id());
                // When no details come back, currentUser keeps the object set during login.
                if (userInfo != null && !userInfo.isEmpty()) {
                    AppHelper.currentUser = (UserEntity) userInfo.get(0); // 获取用户详细信息
                }
                // The stored config is reused only when haslogin is non-empty and not "1", and it
                // belongs to the same user. In that case its four saved timestamps (all cargo,
                // collected cargo, my cargo, my ship) are copied back into AppHelper.
                if (!TextUtils.isEmpty(AppHelper.config.getHaslogin())
                        && !AppHelper.config.getHaslogin().equals("1")) {

                    if (AppHelper.config.getUser_id().equals(
                            AppHelper.currentUser.getUser_id())) {
                        AppHelper.allCargoTime = AppHelper.config.getAll_time();
                        AppHelper.collectCargoTime = AppHelper.config.getCollect_time();
                        AppHelper.myCargoTime = AppHelper.config.getMy_time();
                        AppHelper.myShipTime = AppHelper.config.getShip_my_time();
                    } else {
                        // For a different user, a fresh config is built and isNewConfig is set, so
                        // the previous user's timestamps are not carried over.
                        AppHelper.isNewConfig = true;
                        AppHelper.config = new ConfigEntity();
                        AppHelper.config.setHas_message("1");
                    }
                    AppHelper.config.setUser_id(AppHelper.currentUser
                            .getUser_id());
                    AppHelper.config.setUser_name(activity.mUserName);
                    AppHelper.config.setPassword(activity.mPassword);
                    AppHelper.config.setHaslogin("0");
                    // Both branches set tick to "0", so messageTick is "0" after every successful
                    // login.
                    AppHelper.config.setTick("0");
                    AppHelper.config.setSid(AppHelper.labelText);
                    AppHelper.config.setAuthed(AppHelper.currentUser.getAuthed());
                    AppHelper.config.setOnline_status("1");// 登陆状态
                    try {
                        // Deleting all rows before create keeps the config table at a single row.
                        // A failure is only printed, and login goes on with the in-memory config.
                        activity.mDaoConfig.deleteBuilder().delete();
                        activity.mDaoConfig.create(AppHelper.config);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // When haslogin is empty or "1", a fresh config is always built, whoever
                    // logged in before.
                    AppHelper.isNewConfig = true;
                    AppHelper.config = new ConfigEntity();
                    AppHelper.config.setHas_message("1");
                    AppHelper.config.setUser_id(AppHelper.currentUser
                            .getUser_id());
                    AppHelper.config.setUser_name(activity.mUserName);
                    AppHelper.config.setPassword(activity.mPassword);
                    AppHelper.config.setHaslogin("0");
                    AppHelper.config.setTick("0");
                    AppHelper.config.setSid(AppHelper.labelText);
                    AppHelper.config.setAuthed(AppHelper.currentUser.getAuthed());
                    AppHelper.config.setOnline_status("1");// 登陆状态
                    try {
                        activity.mDaoConfig.deleteBuilder().delete();
                        activity.mDaoConfig.create(AppHelper.config);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppHelper.messageTick = AppHelper.config.getTick();
                // initHeadPath runs before headPath is read for the file-name listing on the next
                // line.
                AppHelper.initHeadPath();
                AppHelper.headFileNames = AppHelper
                        .listHeadFileNames(AppHelper.headPath);
                Message message = new Message();
                message.what = 0;
                activity.mHandler.sendMessage(message);
            }
        } else if (flag == 9) {
            activity.mHandler.sendEmptyMessage(1);
        } else if (flag == 1) {
            activity.mHandler.sendEmptyMessage(2);
        } else if (flag == 2) {
            activity.mHandler.sendEmptyMessage(3);
        } else if (flag == 3) {
            activity.mHandler.sendEmptyMessage(4);
        }
    }

}
