/*
 * Background job that sends online status "0" for sysId to the server. It ignores the result and
 * changes no local state.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

class ResetStatusTask implements Runnable {

    final MainActivity activity;

    ResetStatusTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartingApi.setOnlineStatus(AppHelper.sysId, "0");
    }

}
