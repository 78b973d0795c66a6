/*
 * Writes the current AppHelper.config back to its row in the config table on a background thread.
 * SQL failures are printed and otherwise ignored.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

import java.sql.SQLException;

class SaveConfigTask implements Runnable {

    final MainActivity activity;

    SaveConfigTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.mDaoConfig.update(AppHelper.config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
