/*
 * Background job that reports status "0" for sysId to the server, then writes the in-memory
 * AppHelper.config to the config table. The update runs after the status call returns, whatever
 * result that call gives.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;

class ResetAndUpdateConfigTask implements Runnable {

    final MainActivity activity;

    ResetAndUpdateConfigTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartingApi.setOnlineStatus(AppHelper.sysId, "0");
        try {
            activity.mDaoConfig.update(AppHelper.config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
