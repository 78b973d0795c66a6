/*
 * Background job that asks the server for the current user's info and stores the result in
 * AppHelper.myInfo, replacing the previous value.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

class LoadSessionTask implements Runnable {

    final MainActivity activity;

    LoadSessionTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppHelper.myInfo = ChartingApi.getMyInfo();
    }

}
