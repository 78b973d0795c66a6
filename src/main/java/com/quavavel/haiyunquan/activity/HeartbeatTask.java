/*
 * Loops while the activity's blinker is true. When statusFlag is "0", it sleeps 240000 ms (4
 * minutes) and then reports defaultZero as the current user's online status. It repeats the call
 * once if the first result is not 0. Exceptions are printed and the loop continues.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

class HeartbeatTask implements Runnable {

    final MainActivity activity;

    HeartbeatTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.blinker) {
            try {
                if (AppHelper.statusFlag.equals("0")) {
                    // Clearing blinker during this sleep ends the loop only after the full wait
                    // and the status call.
                    Thread.sleep(240000);
                    final int flag = ChartingApi.setOnlineStatus(
                            AppHelper.currentUser.getUser_id(),
                            AppHelper.defaultZero);
                    if (flag != 0) {
                        ChartingApi.setOnlineStatus(
                                AppHelper.currentUser.getUser_id(),
                                AppHelper.defaultZero);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
