/*
 * Background startup job that registers the device, then fetches messages newer than messageTick
 * into cargoList. When the fetch returns a list, it passes that list to handleNewMessages along
 * with the config, message and user DAOs.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

class LoadConfigTask implements Runnable {

    final MainActivity activity;

    LoadConfigTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting at 9 only makes the loop run once. registerDevice is then repeated until it
        // returns 0 or 9, so any other result retries at once.
        int flag = 9;
        while (flag != 0) {
            flag = ChartingApi.registerDevice();
            if (flag == 9) {
                break;
            }
        }

        AppHelper.cargoList = ChartingApi.fetchMessages(activity,
                AppHelper.messageTick);
        if (AppHelper.cargoList != null) {
            AppHelper.handleNewMessages(activity.mDaoConfig, activity.mDaoMessage,
                    activity.mDaoUser, activity, AppHelper.cargoList); // off the UI thread: it calls the server
        }
    }

}
